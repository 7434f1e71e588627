/*
 * Styles views to show their state using the template's gradient theme colors: a text button shown
 * enabled or disabled, and a divider line that changes color with focus.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.zsha.activity.R;

public class ViewStyleUtils {


    /**
     * Enabled: white text on a left-to-right theme gradient with 2dp corners. Disabled: grey text
     * on a light fill with a 1dp border. setEnabled is kept in step with the look, so a greyed
     * view also ignores clicks.
     */
    public static void applyButtonEnabledStyle(Context mContext, TextView view, boolean enable) {
        int radius = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        // The grey color is the default; only the enabled branch replaces it with white.
        int textColor = mContext.getResources().getColor(R.color.color_aaaaaa);
        if (enable) {
            textColor = Color.WHITE;
            view.setEnabled(true);
            view.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, TemplateManager.getGradientThemeColor(mContext), GradientDrawable.Orientation.LEFT_RIGHT));
        } else {
            int strokeColor = mContext.getResources().getColor(R.color.color_f4f4f4);
            int solidColor = mContext.getResources().getColor(R.color.color_f7f7f7);
            int borderWidth = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
            view.setEnabled(false);
            view.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, strokeColor, solidColor, borderWidth));
        }
        view.setTextColor(textColor);
    }

    public static void setDividerFocusColor(Context mContext, View lineView, boolean hasFocus) {
        // A focused divider takes index 1 of the theme gradient, so that array needs at least two
        // colors; an unfocused one uses color_dedede.
        lineView.setBackgroundColor(hasFocus ? TemplateManager.getGradientThemeColor(mContext)[1] : mContext.getResources().getColor(R.color.color_dedede));
    }



}
