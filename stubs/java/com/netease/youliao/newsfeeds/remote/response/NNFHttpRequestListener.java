// Stand-in for NetEase Youliao SDK's com.netease.youliao.newsfeeds.remote.response.NNFHttpRequestListener.
package com.netease.youliao.newsfeeds.remote.response;

public interface NNFHttpRequestListener<T> {
    void onHttpSuccessResponse(T result);

    void onHttpErrorResponse(int code, String errorMsg);
}
