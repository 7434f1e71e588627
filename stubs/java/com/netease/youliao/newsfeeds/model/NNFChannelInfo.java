// Stand-in for NetEase Youliao SDK's com.netease.youliao.newsfeeds.model.NNFChannelInfo: the channel to load.
package com.netease.youliao.newsfeeds.model;

public class NNFChannelInfo {
    public String channelId;
    public int channelType;
    public int bannerType;
}
