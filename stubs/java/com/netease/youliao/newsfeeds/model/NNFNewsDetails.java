// Stand-in for NetEase Youliao SDK's com.netease.youliao.newsfeeds.model.NNFNewsDetails: an item's details.
package com.netease.youliao.newsfeeds.model;

public class NNFNewsDetails {
    public String infoType;
    public String title;
    public String content;
    public String publishTime;
    public String sourceLink;
    public String source;
    public NNFImageInfo[] imgs;
}
