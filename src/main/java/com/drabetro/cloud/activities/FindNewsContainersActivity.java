/*
 * Uses the name of the serialized MenuEntity extra, and falls back to the "title" string extra,
 * which may itself be null.
 */
package com.drabetro.cloud.activities;

import com.drabetro.cloud.entities.MenuEntity;

/**
 * 容器页: shows the name of its menu entry, or the title when none was parsed.
 */
public class FindNewsContainersActivity extends TextScreenActivity {
    @Override
    protected CharSequence shownText() {
        MenuEntity menu = (MenuEntity) getIntent().getSerializableExtra("MenuEntity");
        return menu != null ? menu.getName() : getIntent().getStringExtra("title");
    }
}
