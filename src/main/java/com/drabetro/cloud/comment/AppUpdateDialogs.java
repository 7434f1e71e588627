/*
 * Shows the in-app update prompt and the rating prompt as custom dialogs. checkAppUpdate compares
 * this build's version code with the minimum and latest versions from the server entity: below the
 * minimum it starts the download at once, and below the latest it shows an update dialog. That
 * dialog's ignore button stores the offered version in preferences, and the next check reads it to
 * skip that version unless the update is forced. showRatingDialog records the rate time and
 * version for every choice except close, and both rating buttons hand off to openAppMarket.
 */
package com.drabetro.cloud.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.UpdateAppEntity;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.UpdateApkManager;
import com.zsha.activity.R;

public class AppUpdateDialogs
{
    /**
     * Returns true when a required download was started or the update dialog was shown. Returns
     * false when the activity is gone or finishing, there is no entity, the build is current, or
     * the offered version was ignored.
     */
    public static boolean checkAppUpdate(final Activity mActivity)
    {
        if (mActivity == null || mActivity.isFinishing())
            return false;
        UpdateAppEntity entity = AppData.getInstance().getUpdateAppEntity(mActivity);
        if (null == entity)
            return false;
        // Version code of this build, compared with the server's dot-stripped version strings
        int versionCode = 672;
        // Dots are stripped and the digits read as one number, so "6.8.0" becomes 680, which is
        // above 672. A version string with other non-digit characters makes Integer.valueOf throw
        // NumberFormatException, and this method does not catch it.
        int minVersionCode = Integer.valueOf(entity.getMinversion().replace(".", ""));
        final int updateVersionCode = Integer.valueOf(entity.getAppversion().replace(".", ""));
        // Below the minimum version no dialog is shown and the download starts directly. This
        // branch returns true even when the download URL is empty and nothing starts.
        if (versionCode < minVersionCode)
        {
            if (!TextUtils.isEmpty(entity.getDownload()))
            {
                UpdateApkManager update = new UpdateApkManager(mActivity, entity.getDownload());
                update.startUpadateApk();
            }
            return true;
        }
        else if (versionCode < updateVersionCode)
        {
            int ignoreUpdateVersionCode = SharePreferenceHelper.getLastIgnoreUpdateVersionCode(mActivity);
            // A forced update is shown even if the user ignored this version. Otherwise the dialog
            // appears only when the latest version differs from the one last ignored. For example,
            // ignoring 680 silences 680 but not 681.
            if (entity.getForce() == 1 || updateVersionCode != ignoreUpdateVersionCode)
            {
                final Dialog dialog = new Dialog(mActivity, R.style.dialog);
                final View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_app_update_layout, null);
                view.setBackground(ShapeUtils.createRectangleGradientDrawable(mActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP), Color.WHITE));
                dialog.setContentView(view);
                // With cancel and outside-touch disabled, a forced dialog offers no way out except
                // the update button, because the ignore, not-now and close buttons are hidden
                // below.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // The params are read only after setContentView has attached the view to the
                // dialog window, which gives it layout params to adjust.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = mActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_280DP);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(layoutParams);
                TextView btnIgnore = view.findViewById(R.id.btn_ignore);
                btnIgnore.setVisibility(entity.getForce() == 1 ? View.GONE : View.VISIBLE);
                btnIgnore.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        // This is the value that getLastIgnoreUpdateVersionCode returns on the
                        // next check.
                        SharePreferenceHelper.setLastIgnoreUpdateVersionCode(mActivity, updateVersionCode);//加入忽略版本号中去
                    }
                });
                TextView updateVersion = view.findViewById(R.id.update_version);
                updateVersion.setText(entity.getAppversion());
                TextView updateContent = view.findViewById(R.id.update_content);
                updateContent.setText(entity.getSummary());
                ScrollView updateScroll = view.findViewById(R.id.update_content_scroll);
                // An unspecified measure gives the summary's natural height, so long release notes
                // can be capped. For example, at density 3 the 88dp limit is 264px: a 400px
                // summary is fixed at 264px and scrolls, while a 150px one keeps its wrapped
                // height.
                updateScroll.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int maxContentHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_88DP);
                if (updateScroll.getMeasuredHeight() >= maxContentHeight)
                {
                    ViewGroup.LayoutParams lp = updateScroll.getLayoutParams();
                    lp.height = maxContentHeight;
                    updateScroll.setLayoutParams(lp);
                }

                TextView btnFastUpdate = view.findViewById(R.id.btn_fast_update);
                btnFastUpdate.setBackground(ShapeUtils.createRectangleGradientDrawable(mActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_38DP),
                        TemplateManager.getGradientThemeColor(mActivity), GradientDrawable.Orientation.LEFT_RIGHT));
                btnFastUpdate.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // With an empty download URL the click does nothing and the dialog stays
                        // open.
                        if (!TextUtils.isEmpty(entity.getDownload()))
                        {
                            UpdateApkManager update = new UpdateApkManager(mActivity, entity.getDownload());
                            update.startUpadateApk();
                            dialog.dismiss();
                            // For a forced update the host activity is finished after the download
                            // starts and the dialog closes.
                            if (entity.getForce() == 1)
                                mActivity.finish();
                        }
                    }
                });
                TextView btnNotUpdateNow = view.findViewById(R.id.btn_not_update_now);
                btnNotUpdateNow.setVisibility(entity.getForce() == 1 ? View.GONE : View.VISIBLE);
                // "Not now" only dismisses and stores nothing, so the same version is offered
                // again on the next check.
                btnNotUpdateNow.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                TextView btnClose = view.findViewById(R.id.btn_close);
                btnClose.setVisibility(entity.getForce() == 1 ? View.GONE : View.VISIBLE);
                btnClose.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                BgTool.setTextColorAndIcon(mActivity, btnClose, R.string.text_icon_close);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setBackgroundDrawableResource(R.color.transparent);
                dialog.show();
            }
            else
                return false;
        }
        else
            return false;
        // Reached only from the branch that showed the dialog.
        return true;
    }

    /**
     * Not cancelable, so only the four buttons close it. Ignore and both rating buttons call
     * setLastRateTimeAndVersionCode, and close does not, so closing leaves the last-rated record
     * unchanged.
     */
    public static void showRatingDialog(final Context mContext)
    {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rating_layout, null);
        view.setBackground(ShapeUtils.createRectangleGradientDrawable(mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP), Color.WHITE));
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_245DP);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        view.findViewById(R.id.btn_ignore).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(mContext);
            }
        });
        view.findViewById(R.id.btn_good_rate).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(mContext);
                openAppMarket(mContext);
            }
        });
        // The low rating follows the same path as the good one: it records the time and version
        // and opens the market.
        view.findViewById(R.id.btn_bad_rate).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(mContext);
                openAppMarket(mContext);
            }
        });
        TextView btnClose = view.findViewById(R.id.btn_close);
        BgTool.setTextColorAndIcon(mContext, btnClose, R.string.text_icon_close);
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    private static void openAppMarket(Context mContext)
    {
        try
        {
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        catch (Exception e)
        {
            Toast.makeText(mContext, R.string.no_app_market, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
