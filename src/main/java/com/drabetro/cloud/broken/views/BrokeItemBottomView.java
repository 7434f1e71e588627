/*
 * Draws the status label under a broke list item. init builds one TextView at 11sp with horizontal
 * padding, and bindData passes it to StatusStyler, which sets the text and look for the item's
 * status.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.broken.StatusStyler;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;

/**
 * Bottom of a broke list item: the report's status label.
 */
public class BrokeItemBottomView extends LinearLayout {
    private TextView statusText;

    public BrokeItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the two-argument constructor exists, so this view is created from XML.
        init(context);
    }

    private void init(Context context) {
        statusText = new TextView(context);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // 4 dp converted to pixels and truncated. For example, density 3 gives 12 px and density
        // 1.5 gives 6 px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        statusText.setPadding(padding, 0, padding, 0);
        addView(statusText);
    }

    public void bindData(BrokeItem item, NewsBrokeSettingItem settingItem, boolean isMyBroke) {
        // The isMyBroke flag is passed through to StatusStyler unchanged.
        StatusStyler.applyStatus(getContext(), item.getStatus(), statusText, isMyBroke);
    }
}
