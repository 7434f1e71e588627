/*
 * Displays the name extra of its launch intent as the screen's text; it is null if the extra is
 * absent.
 */
package com.drabetro.cloud.invite;

import com.drabetro.cloud.activities.TextScreenActivity;

/**
 * 邀好友 (invite friends): shows the title it was opened with.
 */
public class InviteActivity extends TextScreenActivity {
    @Override
    protected CharSequence shownText() {
        return getIntent().getStringExtra("name");
    }
}
