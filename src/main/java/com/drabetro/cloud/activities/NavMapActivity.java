package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;

/**
 * 地图: shows the address and the coordinates the page asked for.
 */
public class NavMapActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TextView textView = findView(android.R.id.text1);
        textView.setText(getIntent().getStringExtra("address") + "\n" + getIntent().getDoubleExtra("latitude", 0)
                + "," + getIntent().getDoubleExtra("longitude", 0));
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
