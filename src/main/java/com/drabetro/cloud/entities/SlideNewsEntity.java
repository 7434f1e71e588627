/*
 * Holds the banner items as NewItem objects, the same type the main list uses.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The banner items of a news list.
 */
public class SlideNewsEntity {
    private List<NewItem> lists;

    public List<NewItem> getLists() { return lists; }

    public void setLists(List<NewItem> lists) { this.lists = lists; }
}
