/*
 * Shows one centred message over a list when it is empty or its load failed. The background colour
 * is set by the caller. The isLoading flag is stored separately and has no effect on what is
 * shown; callers set and read it themselves.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Covers a list while it has nothing to show: the empty or the failure message. isLoading only
 * marks a load in flight, so callers do not start a second one.
 */
public class LoadingView extends FrameLayout {
    /**
     * Starts false and only changes through setIsLoading.
     */
    private boolean isLoading;
    private TextView messageView;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(0xFF999999);
        messageView.setGravity(Gravity.CENTER);
        // The message fills the whole view and is centred, so it sits in the middle of whatever
        // area the view covers.
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /** color is a colour value, not a resource id. */
    public void setLoadingBackground(int color) {
        setBackgroundColor(color);
    }

    /**
     * Shares one message view with setFailLayout; the two differ only in the string the caller
     * passes.
     */
    public void setNoDataLayout(int stringResId) {
        showMessage(stringResId);
    }

    public void setFailLayout(int stringResId) {
        showMessage(stringResId);
    }

    /**
     * setText takes a string resource id here, not a literal. The view is made visible, and
     * nothing in this class hides it again, so the caller does that.
     */
    private void showMessage(int stringResId) {
        messageView.setText(stringResId);
        setVisibility(VISIBLE);
    }
}
