// Stand-in for NetEase Youliao SDK's com.netease.youliao.newsfeeds.model.NNFThumbnailInfo (part of NNFNewsInfo).
package com.netease.youliao.newsfeeds.model;

import java.io.Serializable;

public class NNFThumbnailInfo implements Serializable {
    public String url;
}
