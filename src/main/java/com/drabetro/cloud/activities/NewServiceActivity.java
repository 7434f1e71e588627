/*
 * Chooses by the "local" flag: when true, the "name" extra goes into the view with id text1;
 * otherwise the "url" extra loads through LinkActivity's web view and bridge.
 */
package com.drabetro.cloud.activities;

import android.widget.TextView;

/**
 * 服务页: a remote service ("url") shows as LinkActivity does; a local one ("from", its id) shows
 * its name.
 */
public class NewServiceActivity extends LinkActivity {

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("name"));
        if (getIntent().getBooleanExtra("local", false)) {
            TextView textView = findView(android.R.id.text1);
            textView.setText(getIntent().getStringExtra("name"));
        } else {
            showPage(getIntent().getStringExtra("url"));
        }
    }
}
