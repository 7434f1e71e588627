// Stand-in for NetEase Youliao SDK's com.netease.youliao.newsfeeds.model.NNFNews: one page of a channel.
package com.netease.youliao.newsfeeds.model;

public class NNFNews {
    public NNFNewsInfo[] infos;
    public NNFNewsInfo[] banners;
    public NNFNewsInfo[] tops;
}
