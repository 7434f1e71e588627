/*
 * Shows the string from a string resource in a TextView, with an optional text color.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

public class BgTool {

    /**
     * Shows the icon glyph string; the text keeps its own color.
     */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconStringResId) {
        textView.setText(context.getString(iconStringResId));
    }

    /**
     * Shows the icon glyph string in the given color: a color resource id when colorIsRes is true,
     * otherwise a color value.
     */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconStringResId,
                                           int color, boolean colorIsRes) {
        textView.setText(context.getString(iconStringResId));
        // Example: colorIsRes false uses 0xFFFF0000 as red directly. colorIsRes true looks the id
        // up through Resources.getColor, without a theme.
        textView.setTextColor(colorIsRes ? context.getResources().getColor(color) : color);
    }
}
