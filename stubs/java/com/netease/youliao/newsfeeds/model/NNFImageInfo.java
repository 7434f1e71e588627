// Stand-in for NetEase Youliao SDK's com.netease.youliao.newsfeeds.model.NNFImageInfo: an image of a detail.
package com.netease.youliao.newsfeeds.model;

public class NNFImageInfo {
    public String url;
    public String note;
}
