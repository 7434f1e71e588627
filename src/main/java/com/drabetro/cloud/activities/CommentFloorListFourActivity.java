package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;

/**
 * 评论楼层列表: keeps the unsent reply text in draft and shows it.
 */
public class CommentFloorListFourActivity extends BaseActivity {
    /** The reply text not yet sent; ReplyCommentActivity starts with it and keeps it. */
    public static String draft;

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
        textView.setText(draft);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
