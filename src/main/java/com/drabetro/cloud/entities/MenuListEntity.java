/*
 * Pairs the two parts of a list page; either part is null until set, so callers check both before
 * reading their lists.
 */
package com.drabetro.cloud.entities;

/**
 * A page of a news list: the main list plus the slide (banner) list.
 */
public class MenuListEntity {
    private NewsItemEntity list;
    private SlideNewsEntity slide;

    public NewsItemEntity getList() { return list; }

    public void setList(NewsItemEntity list) { this.list = list; }

    public SlideNewsEntity getSlide() { return slide; }

    public void setSlide(SlideNewsEntity slide) { this.slide = slide; }
}
