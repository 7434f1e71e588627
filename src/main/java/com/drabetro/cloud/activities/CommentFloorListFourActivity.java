/*
 * Displays the shared draft. Because the field is static, it keeps its value across instances of
 * this screen.
 */
package com.drabetro.cloud.activities;

/**
 * 评论楼层列表: keeps the unsent reply text in draft and shows it.
 */
public class CommentFloorListFourActivity extends TextScreenActivity {
    /** The reply text not yet sent; ReplyCommentActivity starts with it and keeps it. */
    public static String draft;

    @Override
    protected CharSequence shownText() {
        return draft;
    }
}
