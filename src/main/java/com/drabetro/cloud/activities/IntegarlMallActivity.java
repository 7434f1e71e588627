/*
 * Shows the "name" string extra. Without it, the base screen receives null.
 */
package com.drabetro.cloud.activities;

/**
 * 积分商城 (points mall): shows the title it was opened with.
 */
public class IntegarlMallActivity extends TextScreenActivity {
    @Override
    protected CharSequence shownText() {
        return getIntent().getStringExtra("name");
    }
}
