// Stand-in for NetEase Youliao SDK's com.netease.youliao.newsfeeds.model.NNFNewsInfo: a list item (kept on the
// app's Serializable NewItem, so Serializable too).
package com.netease.youliao.newsfeeds.model;

import java.io.Serializable;

public class NNFNewsInfo implements Serializable {
    public String infoId;
    public String title;
    public String source;
    public String summary;
    public String infoType;
    public String publishTime;
    public String updateTime;
    public String producer;
    public int imgType;
    public int num;
    public NNFVideoCell[] videos;
    public NNFThumbnailInfo[] tripleImgs;
    public NNFThumbnailInfo[] thumbnails;
}
