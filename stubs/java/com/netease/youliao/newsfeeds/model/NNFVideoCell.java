// Stand-in for NetEase Youliao SDK's com.netease.youliao.newsfeeds.model.NNFVideoCell (part of NNFNewsInfo).
package com.netease.youliao.newsfeeds.model;

import java.io.Serializable;

public class NNFVideoCell implements Serializable {
    public String cover;
    public String mp4SdUrl;
}
