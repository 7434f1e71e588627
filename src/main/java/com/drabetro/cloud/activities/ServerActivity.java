/*
 * Shows the name of the MenuEntity passed in the "MenuEntity" extra as the screen's only text.
 */
package com.drabetro.cloud.activities;

import com.drabetro.cloud.entities.MenuEntity;

/**
 * 服务页: shows the name of the menu entry (app or stream) it was opened with.
 */
public class ServerActivity extends TextScreenActivity {
    @Override
    protected CharSequence shownText() {
        MenuEntity menu = (MenuEntity) getIntent().getSerializableExtra("MenuEntity");
        // A missing extra gives null, which leaves the text view empty.
        return menu != null ? menu.getName() : null;
    }
}
