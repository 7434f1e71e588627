/*
 * Reads the serialized NewItem extra and hands its title to the base text screen. A missing extra
 * yields null text.
 */
package com.drabetro.cloud.activities;

import com.drabetro.cloud.entities.NewItem;

/**
 * 直播详情: shows the title of the live item it was opened with.
 */
public class DetailLiveActivity extends TextScreenActivity {
    @Override
    protected CharSequence shownText() {
        NewItem newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        return newItem != null ? newItem.getTitle() : null;
    }
}
