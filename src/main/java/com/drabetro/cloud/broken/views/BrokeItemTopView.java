/*
 * Shows a broke item's title as a TextView with a fixed 16sp size, a fixed opaque colour and at
 * most two lines. bindData only sets the text.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.drabetro.cloud.broken.entities.BrokeItem;

/**
 * Top of a broke list item: the report's title.
 */
public class BrokeItemTopView extends TextView {

    public BrokeItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(0xFF262626);
        // No ellipsize is set, so text beyond two lines is cut off without an ellipsis.
        setMaxLines(2);
    }

    public void bindData(BrokeItem item) {
        setText(item.getTitle());
    }
}
