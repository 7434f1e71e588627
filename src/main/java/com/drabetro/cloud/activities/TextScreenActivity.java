/*
 * Base for screens whose only content is one text: initView writes whatever the subclass's
 * shownText returns into the layout's text1 view.
 */
package com.drabetro.cloud.activities;

import android.widget.TextView;

/**
 * A screen that only shows one text: what shownText() reads from the extras it was opened with.
 */
public abstract class TextScreenActivity extends SimpleScreenActivity {

    /**
     * Called from initView; a null return leaves the text empty.
     */
    protected abstract CharSequence shownText();

    @Override
    protected void initView() {
        TextView textView = findView(android.R.id.text1);
        textView.setText(shownText());
    }
}
