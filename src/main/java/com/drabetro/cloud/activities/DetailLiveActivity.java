package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;

/**
 * 直播详情: shows the title of the live item it was opened with.
 */
public class DetailLiveActivity extends BaseActivity {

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
        NewItem newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        if (newItem != null) {
            textView.setText(newItem.getTitle());
        }
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
