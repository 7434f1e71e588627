/*
 * Builds a single horizontal row in code from a tag group (a tag label and a tag icon text), a
 * source text and a time text. bindData fills the row from a NewItem, and applyPlatformStyle then
 * hides the source. All texts share one look through createText.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.TagViewUtils;

/**
 * Bottom row of a five-style list item: type tag, source and publish time.
 */
public class FiveNewsItemBottomView extends LinearLayout {
    private LinearLayout tagLayout;
    private TextView tagText;
    private TextView tagIconText;
    private TextView sourceText;
    private TextView timeText;

    /**
     * This is the constructor used when inflating from XML; the children are still created in code
     * rather than read from attrs.
     */
    public FiveNewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The children are added left to right in this order: the tag group, the source and the time.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tagLayout = new LinearLayout(context);
        tagText = createText(context);
        // TagViewUtils strokes and tints this background.
        GradientDrawable tagBackground = new GradientDrawable();
        // A 2dp corner radius; at density 3.0 this is 6 px.
        tagBackground.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        tagText.setBackground(tagBackground);
        tagIconText = createText(context);
        tagLayout.addView(tagText);
        tagLayout.addView(tagIconText);
        sourceText = createText(context);
        timeText = createText(context);
        addView(tagLayout);
        addView(sourceText);
        addView(timeText);
    }

    private TextView createText(Context context) {
        TextView textView = new TextView(context);
        // 11sp scales with the user's font setting, unlike the dp sizes above.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // ARGB opaque mid grey.
        textView.setTextColor(0xFF999999);
        textView.setSingleLine(true);
        // A 4dp right gap after each text. The cast truncates, so density 2.75 gives 11 px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, 0, padding, 0);
        return textView;
    }

    public void bindData(NewItem newItem) {
        // The tag look depends only on the item's app id.
        TagViewUtils.setTagView(getContext(), tagLayout, tagText, tagIconText, newItem.getAppid(), -1);
        sourceText.setText(newItem.getSource());
        // Restores the source in case applyPlatformStyle hid it for an earlier bind of this view.
        // For that reason applyPlatformStyle must run after bindData on every bind.
        sourceText.setVisibility(VISIBLE);
        timeText.setText(newItem.getPublished());
    }

    /** In a platform's own list the source is that platform, so only tag and time show. */
    public void applyPlatformStyle() {
        sourceText.setVisibility(GONE);
    }
}
