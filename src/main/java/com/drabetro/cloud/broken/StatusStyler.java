/*
 * Sets a TextView's label, text color and bordered rectangle background from a numeric report
 * status. Codes 0 to 5 map to fixed strings and color resources, with 2 and 3 sharing the
 * in-process style. Any other code shows the unknown-status text with a fallback color taken from
 * the player library's resources.
 */
package com.drabetro.cloud.broken;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.zsha.activity.R;

public class StatusStyler {

    public static void applyStatus(Context ctx, int status, TextView statusText, boolean isMyBroke) {
        int textRes;
        int colorRes, bgColor;
        // Corner radius and border width come from dimension resources converted to pixels.
        int radius = ctx.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        int borderWidth = ctx.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P);
        switch (status) {
            case 0:
                textRes = R.string.stick;
                colorRes = R.color.color_d83a3a;
                break;
            case 1:
                textRes = R.string.not_pass;
                colorRes = R.color.color_a9a9a9;
                break;
            case 2:
            case 3:
                textRes = R.string.in_process;
                colorRes = R.color.color_d83a3a;
                break;
            case 4:
                textRes = R.string.already_processed;
                colorRes = R.color.color_34d95e;
                break;
            case 5:
                textRes = R.string.under_review;
                colorRes = R.color.color_f5a623;
                break;
            default:
                textRes = R.string.unknow_status;
                colorRes = com.zt.player.R.color.color_999999;
                break;
        }
        // One color resource drives both the text color and the color handed to the drawable along
        // with the white border color.
        bgColor = ctx.getResources().getColor(colorRes);
        statusText.setText(textRes);
        statusText.setTextColor(ContextCompat.getColor(ctx, colorRes));
        statusText.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, bgColor, Color.WHITE, borderWidth));
    }
}
