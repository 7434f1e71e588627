package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MenuEntity;

/**
 * 容器页: shows the name of its menu entry, or the title when none was parsed.
 */
public class FindNewsContainersActivity extends BaseActivity {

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
        MenuEntity menu = (MenuEntity) getIntent().getSerializableExtra("MenuEntity");
        textView.setText(menu != null ? menu.getName() : getIntent().getStringExtra("title"));
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
