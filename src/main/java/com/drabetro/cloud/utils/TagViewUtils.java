/*
 * Sets up a small label on a list item from a numeric appId: a LinearLayout holding a text tag and
 * an icon-text tag. setTagView clears both texts and fades the text tag's background. It then
 * picks, per appId, a string label styled by setTagTextStyle, an audio icon drawn through BgTool,
 * or a hidden label. colorID is a color resource id, and -1 means the theme color from
 * ActivityUtils. Every branch sets the visibility it needs, since tagLL is made visible first.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.zsha.activity.R;

public class TagViewUtils {

    public static void setTagView(Context context, LinearLayout tagLL, TextView tagTv, TextView tagIcTv, int appId, int colorID, boolean isSildeView) {
        tagLL.setVisibility(View.VISIBLE);
        tagIcTv.setText("");
        tagTv.setText("");
        // 设置tagTv背景透明度（Drawable透明度为115）
        GradientDrawable myGrad = (GradientDrawable) tagTv.getBackground();
        // The cast needs tagTv's background to be a GradientDrawable or null. The alpha is skipped
        // when colorID is the white color resource, which leaves the drawable's current alpha as
        // it was.
        if (myGrad != null && colorID != R.color.color_ffffff) {
            myGrad.setAlpha(115);
        }

        // Codes 11, 8, 10, 2, 700, 3, -2, 308, -9, 12 and 13 each set one string and share
        // setTagTextStyle. Code 4 does so only for the slide view. Codes -10 and 5 show an icon
        // instead, and any other appId hides the label.
        switch (appId) {
            case 11:
                tagTv.setText(R.string.live);
                setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                break;
            case 8:
                tagTv.setText(R.string.vote);
                setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                break;
            case 10:
                tagTv.setText(R.string.special);
                setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                break;
            case 2:
                tagTv.setText(R.string.gallery);
                setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                break;
            case 700:
                tagTv.setText(R.string.political_official_account);
                setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                break;
            case 3:
                tagTv.setText(R.string.link);
                setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                break;
            case 4:
                // Outside the slide view, appId 4 hides the whole label container and leaves the
                // visibility of the two text views unchanged.
                if (isSildeView) {
                    tagTv.setText(R.string.consult_mic_2);
                    setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                } else {
                    tagLL.setVisibility(View.GONE);
                }
                break;
            case -2:
                tagTv.setText(R.string.ad);
                setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                break;
            case 308:
                tagTv.setText(R.string.platform_account);
                setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                break;
            case -9:
                tagTv.setText(R.string.stick);
                setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                break;
            case 12:
                tagTv.setText(R.string.activity);
                setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                break;
            case 13:
                tagTv.setText(R.string.survey);
                setTagTextStyle(context, tagIcTv, tagTv, myGrad, colorID);
                break;
            case -10:
                tagTv.setVisibility(View.GONE);
                tagIcTv.setVisibility(View.VISIBLE);
                // Here -1 maps to the color_59a5ff resource rather than to the theme color used by
                // setTagTextStyle.
                if (colorID == -1) {
                    BgTool.setTextColorAndIcon(context, tagIcTv, R.string.text_icon_audio_playing, R.color.color_59a5ff, true);
                } else {
                    BgTool.setTextColorAndIcon(context, tagIcTv, R.string.text_icon_audio_playing, colorID, true);
                }
                break;
            case 5:
                tagTv.setVisibility(View.GONE);
                tagIcTv.setVisibility(View.VISIBLE);
                if (colorID == -1) {
                    BgTool.setTextColorAndIcon(context, tagIcTv, R.string.text_icon_audio_not_play, R.color.color_59a5ff, true);
                } else {
                    BgTool.setTextColorAndIcon(context, tagIcTv, R.string.text_icon_audio_not_play, colorID, true);
                }
                break;
            default:
                tagIcTv.setVisibility(View.GONE);
                tagTv.setVisibility(View.GONE);
                if (tagLL != null)
                    tagLL.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Same as the full version with isSildeView false, so appId 4 hides the label.
     */
    public static void setTagView(Context context, LinearLayout tagLL, TextView tagTv, TextView tagIcTv, int appId, int colorID) {
        setTagView(context, tagLL, tagTv, tagIcTv, appId, colorID, false);
    }

    /**
     * Hides the icon view and shows the text view. It colors the text and the background border
     * with the theme color when colorID is -1, or otherwise with the color resource colorID, using
     * a stroke width from DIMEN_D5P. The border is drawn only when myGrad is non-null.
     */
    public static void setTagTextStyle(Context context, TextView tagIcTv, TextView tagTv, GradientDrawable myGrad, int colorID) {
        tagIcTv.setVisibility(View.GONE);
        tagTv.setVisibility(View.VISIBLE);
        if (colorID == -1) {
            tagTv.setTextColor(ActivityUtils.getThemeColor(context));
            if (myGrad != null)
                myGrad.setStroke(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P), ActivityUtils.getThemeColor(context));
        } else {
            tagTv.setTextColor(context.getResources().getColor(colorID));
            if (myGrad != null)
                myGrad.setStroke(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P), context.getResources().getColor(colorID));
        }
    }

    /**
     * color is an ARGB value, not a resource id like the colorID used above.
     */
    public static void setBackgroundColor(GradientDrawable gradientDrawable,
                                          int color) {
        gradientDrawable.setColor(color);
    }

    /**
     * Width is in pixels.
     */
    public static void setStrokeStyle(GradientDrawable gradientDrawable,
                                      int width,
                                      int color) {
        gradientDrawable.setStroke(width, color);
    }

}
