/*
 * Old-style detail bar that reuses the collect logic of its parent and adds a praise flag.
 */
package com.drabetro.cloud.views;

import android.content.Context;

/**
 * Bottom bar of the old-style detail page: the five-style collect state plus the praise state
 * that the page shows.
 */
public class OldNewsDetailBottomView extends FiveNewsDetailBottomView {
    /**
     * Only stored and read back. Unlike collected, it is never sent to the server or reverted
     * here.
     */
    private boolean praised;

    public OldNewsDetailBottomView(Context context) {
        super(context);
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }
}
