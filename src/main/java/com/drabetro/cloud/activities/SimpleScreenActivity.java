/*
 * Gives BaseActivity's hooks empty defaults and the platform's one-text list item layout, so each
 * subclass overrides only the steps and clicks it needs.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseActivity;

/**
 * A screen on the plain one-text layout (or the views it sets itself); the steps and clicks a
 * screen does not override do nothing.
 */
public abstract class SimpleScreenActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // This platform layout holds a single TextView with id android.R.id.text1, which
        // SplashActivity and TextScreenActivity look up.
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
