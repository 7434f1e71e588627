/*
 * Maps one read-state row, a key string and a readed flag, both fixed by the two-argument
 * constructor; the no-argument form leaves them null and 0.
 */
package com.drabetro.cloud.entities;

/**
 * A row of "newsReadedTable": a content id (or url) and readed 1 when read.
 */
public class NewReadedItem {
    private String contentid;
    private int readed;

    public NewReadedItem() {
    }

    public NewReadedItem(String contentid, int readed) {
        this.contentid = contentid;
        this.readed = readed;
    }

    public String getContentid() { return contentid; }
}
