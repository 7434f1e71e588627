/*
 * Shows a one-time guide over the article detail page. The first call records in shared
 * preferences that the guide was shown. It then displays a dialog that steps from a voice hint to
 * an emoji hint, with the emoji step shown only when CMS comments are enabled.
 */
package com.drabetro.cloud.comment;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.zsha.activity.R;

/**
 * 文章详情页的引导
 */

public class NewsGuideDialog {


    public static void showGuide(final Activity activity) {
        boolean isShow = SharePreferenceHelper.hasShowDetailNewsGuide(activity);
        if (!isShow) {
            // The flag is saved before the dialog appears, so the guide is not offered again even
            // if this dialog is never finished.
            SharePreferenceHelper.setShowDetailNewsGuide(activity, true);

            final Dialog dialog = new Dialog(activity, R.style.dialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.detail_news_guide, null);
            dialog.setContentView(view);
            // Back presses and outside taps cannot close it, so only the buttons dismiss it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            final View guide_voice_layout = view.findViewById(R.id.guide_voice_layout);
            final View guide_emoji_layout = view.findViewById(R.id.guide_emoji_layout);

            View guide_voice_know = view.findViewById(R.id.guide_voice_know);
            final View guide_emoji_know = view.findViewById(R.id.guide_emoji_know);

            guide_voice_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guide_voice_layout.setVisibility(View.GONE);
                    boolean isOpenComment = ActivityUtils.isOpenSysComment(activity);
                    // The second step appears only with CMS comments enabled; otherwise this first
                    // button closes the dialog.
                    if (isOpenComment) {
                        guide_emoji_layout.setVisibility(View.VISIBLE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            guide_emoji_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guide_emoji_know.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });

            // The window fills the screen at 0.6 opacity over a transparent background, so the
            // page stays visible beneath the hints.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.alpha = 0.6f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            dialog.show();
        }
    }
}
