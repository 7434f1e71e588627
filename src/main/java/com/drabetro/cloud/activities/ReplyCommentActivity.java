/*
 * initView fills the field with the "draft" extra and shows the nickname as a hint. OK submits
 * through CommentHelper with the ids from the intent and the member id. onDestroy writes any text
 * left in the field back to the shared draft.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.comment.CommentHelper;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

/**
 * 回复评论: a reply to "reply_nick", starting from the draft. OK submits it and returns RESULT_OK;
 * text left unsent stays in CommentFloorListFourActivity.draft.
 */
public class ReplyCommentActivity extends SimpleScreenActivity {
    private EditText input;

    @Override
    protected void initView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("@" + getIntent().getStringExtra("reply_nick"));
        input.setText(getIntent().getStringExtra("draft"));
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(this);
        root.addView(input);
        root.addView(send);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        Intent intent = getIntent();
        // Missing numeric ids default to 0. The text is sent exactly as typed.
        CommentHelper.submitComment(this, intent.getLongExtra("topic_id", 0), input.getText().toString(),
                intent.getLongExtra("reply_id", 0), intent.getStringExtra("content_id"), intent.getIntExtra("app_id", 0),
                AccountUtils.getMemberId(this), new CyanRequestListener<SubmitResp>() {
                    @Override
                    public void onRequestSucceeded(SubmitResp resp) {
                        // Clearing the field before finishing makes onDestroy save an empty draft,
                        // so a sent reply is not offered again.
                        input.setText(null);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        // On failure the screen stays open with the text intact, so it can be sent
                        // again or kept as the draft.
                        showToast(e.error_msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // input is null when the activity is destroyed before initView ran; the previous draft is
        // then kept.
        if (input != null) {
            CommentFloorListFourActivity.draft = input.getText().toString();
        }
    }
}
