/*
 * Builds the share and reading-option dialogs shown from news detail screens. Every share path
 * ends in shareToPlatform, which maps a platform code (1 Weibo, 2 QQ, 3 WeChat, 4 QZone, 5 WeChat
 * Moments) to a JsSdkShareHelper call and then records the share through recordShare.
 * showShareDialog and showMoreActionDialog reuse bindShareButtons for their fixed platform
 * buttons. showActionDialog instead drives a GridView whose item types are remapped onto those
 * codes. showMoreActionDialog also adjusts system screen brightness and the saved article font
 * size, restyling its font buttons from the stored preference after each change.
 */
package com.drabetro.cloud.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drabetro.cloud.adapters.ShareAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ShareModuleEntity;
import com.drabetro.cloud.jsbridge.JsSdkShareHelper;
import com.drabetro.cloud.upload.StatsCollector;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.FiveNewsDetailTopView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.zsha.activity.R;

public class ShareDialogs {

    public static void showShareDialog(Activity activity, NewsDetailEntity newsDetailEntity) {

        // A null entity shows no dialog at all, since there is nothing to share.
        if (newsDetailEntity != null) {
            final Dialog dialog = new Dialog(activity, R.style.dialog);
            // The view is inflated with a null parent, so it has layout params only after
            // setContentView attaches it to the window. The getLayoutParams call below depends on
            // that order.
            final View view = LayoutInflater.from(activity).inflate(R.layout.five_fullvideo_share_dialog_layout, null);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);
            // The root fills the whole window, so a tap anywhere outside a share button dismisses
            // the dialog.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            bindShareButtons(view, dialog, activity, newsDetailEntity);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Window alpha 0.5 makes the entire dialog half transparent, buttons included, not
            // just the backdrop.
            lp.alpha = 0.5f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            dialog.show();
        }
    }

    /**
     * Wires up to five platform buttons in whichever layout is passed. A button id missing from
     * the layout is skipped by its null check. A button is hidden when ShareSDK returns no
     * platform for its name. Each click shares with a fixed code and then dismisses the dialog.
     */
    private static void bindShareButtons(View view, final Dialog dialog, final Context mContext, final NewsDetailEntity entity) {

        if (entity != null) {
            View shareButton;

            shareButton = view.findViewById(R.id.weibo_share);
            if (shareButton != null) {
                shareButton.setVisibility(ShareSDK.getPlatform(SinaWeibo.NAME) == null ? View.GONE : View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToPlatform(mContext, entity, 1);
                        dialog.dismiss();
                    }
                });
            }

            shareButton = view.findViewById(R.id.qq_share);
            if (shareButton != null) {
                shareButton.setVisibility(ShareSDK.getPlatform(QQ.NAME) == null ? View.GONE : View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToPlatform(mContext, entity, 2);
                        dialog.dismiss();
                    }
                });
            }

            shareButton = view.findViewById(R.id.wechat_share);
            if (shareButton != null) {
                shareButton.setVisibility(ShareSDK.getPlatform(Wechat.NAME) == null ? View.GONE : View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToPlatform(mContext, entity, 3);
                        dialog.dismiss();
                    }
                });
            }

            shareButton = view.findViewById(R.id.wechat_moments_share);
            if (shareButton != null) {
                shareButton.setVisibility(ShareSDK.getPlatform(WechatMoments.NAME) == null ? View.GONE : View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The codes do not follow button order: WeChat Moments is 5 and QZone is
                        // 4, matching the switch in shareToPlatform.
                        shareToPlatform(mContext, entity, 5);
                        dialog.dismiss();
                    }
                });
            }

            shareButton = view.findViewById(R.id.qq_zone_share);
            if (shareButton != null) {
                shareButton.setVisibility(ShareSDK.getPlatform(QZone.NAME) == null ? View.GONE : View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToPlatform(mContext, entity, 4);
                        dialog.dismiss();
                    }
                });
            }
        }

    }


    /**
     * 分享操作
     */
    public static void shareToPlatform(final Context mContext, NewsDetailEntity entity, int which) {
        // A code outside 1 to 5 hits the empty default, yet recordShare still runs, so the share
        // is counted although nothing was sent.
        if (entity != null) {
            JsSdkShareHelper jsSdkShare = new JsSdkShareHelper(mContext);
            switch (which) {
                case 1:
                    jsSdkShare.shareToWeibo(entity.getShare_url(), entity.getShare_image(), entity.getTitle(), entity.getSummary());
                    break;
                case 2:
                    jsSdkShare.shareToQq(entity.getShare_url(), entity.getShare_image(), entity.getTitle(), entity.getSummary());
                    break;
                case 3:
                    jsSdkShare.shareToWechat(entity.getShare_url(), entity.getShare_image(), entity.getTitle(), entity.getSummary());
                    break;
                case 4:
                    jsSdkShare.shareToQzone(entity.getShare_url(), entity.getShare_image(), entity.getTitle(), entity.getSummary());
                    break;
                case 5:
                    jsSdkShare.shareToWechatMoments(entity.getShare_url(), entity.getShare_image(), entity.getTitle(), entity.getSummary());
                    break;
                default:
            }
            recordShare(mContext, entity);
        }
    }

    /**
     * When appId is non-zero, requests points under "SYS_SHARE". It then always reports the
     * content id to the second TJs entry and tracks a "share" action. That action uses the entity
     * URL, or the share URL when the URL is empty.
     */
    private static void recordShare(Context mContext, NewsDetailEntity entity) {
        if (entity.appId != 0) {
            ActivityUtils.getIntegarl(mContext, "SYS_SHARE");
        }
        CTMediaCloudRequest.getInstance().requestTj(entity.getContentid(), entity.appId, AppConfig.TJs[1]);
        StatsCollector.getInstance().trackAction(mContext, "share", "" + entity.getContentid(), entity.getSharesiteId(),
                TextUtils.isEmpty(entity.getUrl()) ? entity.getShare_url() : entity.getUrl(), "", entity.appId, null);
    }

    /**
     * 底部更多分享操作
     */
    public static void showMoreActionDialog(final Context mContext, final FiveNewsDetailTopView moreActionView) {
        // Only the first four of the eight corner values get the 4dp radius; the rest are zero.
        int radius = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.five_share_more_action_layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        view.setBackground(ShapeUtils.createRectangleGradientDrawable(new float[]{
                radius, radius,
                radius, radius,
                0, 0,
                0, 0
        }, Color.WHITE));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = DeviceUtils.getScreenWidth(mContext);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        // The share buttons take the top view's entity; if that is null, bindShareButtons wires
        // nothing and the buttons keep their layout state.
        bindShareButtons(view, dialog, mContext, moreActionView.getNewsDetailEntity());
        View copyLink = view.findViewById(R.id.copy_link);
        copyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes first, then copyLink prefers the web view's loaded http or
                // https URL over the entity's share URL.
                copyLink(mContext, moreActionView.getNewsDetailEntity(), moreActionView.getWebView());

            }
        });
        int themeColor = ActivityUtils.getThemeColor(mContext);
        int backgroundGray = mContext.getResources().getColor(R.color.color_dedede);
        SeekBar lightSeekBar = view.findViewById(R.id.light_seek_bar);
        // The progress drawable must be a LayerDrawable with at least three layers. Layer 0 is
        // tinted gray and layers 1 and 2 the theme color.
        LayerDrawable layerDrawable = (LayerDrawable) lightSeekBar.getProgressDrawable();
        layerDrawable.getDrawable(0).setColorFilter(backgroundGray, PorterDuff.Mode.SRC_ATOP);
        layerDrawable.getDrawable(1).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        layerDrawable.getDrawable(2).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        lightSeekBar.invalidate();

        try {
            // Progress is set directly from the system brightness value. If the setting is
            // missing, the bar keeps its layout progress. The listener is attached only
            // afterwards, so this initial value is not written back.
            int nowLight = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            lightSeekBar.setProgress(nowLight);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change writes system brightness, but only while write permission
                // is held. Moves made without it change only the bar.
                if (canWriteSettings(mContext))
                    Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // On API 23 and above without the grant, touching the bar opens the system grant
                // page. Drags made before returning are not saved.
                if (!canWriteSettings(mContext))
                    openWriteSettings(mContext);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        if (moreActionView.getNewsDetailEntity() != null) {
            int appId = moreActionView.getNewsDetailEntity().appId;
            // For these three appIds the font row is hidden. Its buttons below are still styled
            // and wired.
            if (appId == 2 || appId == 308 || appId == 700) {
                view.findViewById(R.id.font_layout).setVisibility(View.GONE);
            }
        }
        final TextView smallFontSize = view.findViewById(R.id.small_font_size);
        final TextView middleFontSize = view.findViewById(R.id.middle_font_size);
        final TextView bigFontSize = view.findViewById(R.id.big_font_size);
        final TextView hugeFontSize = view.findViewById(R.id.huge_font_size);
        updateFontSizeButtons(mContext, smallFontSize, middleFontSize, bigFontSize, hugeFontSize);
        View.OnClickListener fontClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with saved index 1, tapping big_font_size gives 2, so the preference is
                // stored, all four buttons are restyled and the top view is told. Tapping the
                // already selected size changes nothing.
                int savedFontSizeIndex = SharePreferenceHelper.getNewsDetailFontSize(mContext);
                int changeFontSize = savedFontSizeIndex;
                switch (v.getId()) {
                    case R.id.small_font_size:
                        changeFontSize = 0;//正文字体大小：小
                        break;
                    case R.id.middle_font_size:
                        changeFontSize = 1;//正文字体大小：中
                        break;
                    case R.id.big_font_size:
                        changeFontSize = 2;//正文字体大小：大
                        break;
                    case R.id.huge_font_size:
                        changeFontSize = 3;//正文字体大小：超大
                        break;
                    default:
                        break;
                }
                if (savedFontSizeIndex != changeFontSize) {
                    SharePreferenceHelper.setNewsDetailFontSize(mContext, changeFontSize);
                    updateFontSizeButtons(mContext, smallFontSize, middleFontSize, bigFontSize, hugeFontSize);
                    moreActionView.onFontSizeChanged();
                }
            }
        };
        smallFontSize.setOnClickListener(fontClicker);
        middleFontSize.setOnClickListener(fontClicker);
        bigFontSize.setOnClickListener(fontClicker);
        hugeFontSize.setOnClickListener(fontClicker);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    private static void updateFontSizeButtons(Context mContext, TextView smallFontSize, TextView middleFontSize, TextView bigFontSize, TextView hugeFontSize) {
        styleFontSizeButton(mContext, smallFontSize, 0);//正文字体大小：小
        styleFontSizeButton(mContext, middleFontSize, 1);//正文字体大小：中
        styleFontSizeButton(mContext, bigFontSize, 2);//正文字体大小：大
        styleFontSizeButton(mContext, hugeFontSize, 3);//正文字体大小：超大
    }

    /**
     * Each call reads the saved index itself, so restyling after setNewsDetailFontSize reflects
     * the new choice. The selected button gets a theme fill with white text; the others get a
     * white fill with theme text. The background must be a GradientDrawable for the cast.
     */
    private static void styleFontSizeButton(Context mContext, TextView fontSizeButton, int index) {
        int themeColor = ActivityUtils.getThemeColor(mContext);
        int strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        int savedFontSizeIndex = SharePreferenceHelper.getNewsDetailFontSize(mContext);
        GradientDrawable gradientDrawable = (GradientDrawable) fontSizeButton.getBackground();
        gradientDrawable.setStroke(strokeWidth, themeColor);
        gradientDrawable.setColor(savedFontSizeIndex == index ? themeColor : Color.WHITE);
        fontSizeButton.setTextColor(savedFontSizeIndex == index ? Color.WHITE : themeColor);
    }

    private static boolean canWriteSettings(Context mContext) {
        // Below API 23 no runtime grant is checked; from 23 on, Settings.System.canWrite decides.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext);
    }

    private static void openWriteSettings(Context mContext) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package URI makes the settings page open on this app's own write-settings grant.
        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    /**
     * 底部按钮分享操作
     */
    public static void showFiveActionDialog(Context mContext, NewsDetailEntity entity, FiveNewsDetailBottomView fiveNewsDetailBottomView) {
        showActionDialog(mContext, entity, fiveNewsDetailBottomView, null);
    }

    public static void showOldActionDialog(Context mContext, NewsDetailEntity entity, OldNewsDetailBottomView oldNewsDetailBottomView) {
        showActionDialog(mContext, entity, null, oldNewsDetailBottomView);
    }

    /**
     * Each public wrapper passes exactly one bottom view. The web view and collected state come
     * from whichever is set, so showFontSizeChange is true through both wrappers.
     */
    private static void showActionDialog(final Context mContext, NewsDetailEntity entity, final FiveNewsDetailBottomView fiveNewsDetailBottomView, final OldNewsDetailBottomView oldNewsDetailBottomView) {
        if (entity != null) {
            final CmsWebView webView = fiveNewsDetailBottomView != null ? fiveNewsDetailBottomView.getWebView() : (oldNewsDetailBottomView != null ? oldNewsDetailBottomView.getWebView() : null);
            final boolean isCollected = fiveNewsDetailBottomView != null ? fiveNewsDetailBottomView.isCollected() : (oldNewsDetailBottomView != null && oldNewsDetailBottomView.isCollected());
            final boolean showFontSizeChange = fiveNewsDetailBottomView != null || oldNewsDetailBottomView != null;
            int radius = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
            final Dialog dialog = new Dialog(mContext, R.style.dialog);
            final View view = LayoutInflater.from(mContext).inflate(R.layout.five_share_action_dialog_layout, null);
            view.setBackground(ShapeUtils.createRectangleGradientDrawable(new float[]{
                    radius, radius,
                    radius, radius,
                    0, 0,
                    0, 0
            }, Color.WHITE));
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = DeviceUtils.getScreenWidth(mContext);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
            GridView gridView = view.findViewById(R.id.share_gridview);
            final ShareAdapter adapter = new ShareAdapter(mContext, showFontSizeChange);
            // The adapter starts from the collected state captured when the dialog opens.
            adapter.setCollected(isCollected);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    final ShareModuleEntity moduleEntity = adapter.getItem(position);
                    // Adapter item types map to share codes: 1 gives WeChat (3), 2 Moments (5), 3
                    // Weibo (1), 4 QQ (2) and 5 QZone (4). Type 6 copies the link and type 7
                    // toggles collection.
                    switch (moduleEntity.type) {
                        case 1:
                            shareToPlatform(mContext, entity, 3);
                            break;
                        case 2:
                            shareToPlatform(mContext, entity, 5);
                            break;
                        case 3:
                            shareToPlatform(mContext, entity, 1);
                            break;
                        case 4:
                            shareToPlatform(mContext, entity, 2);
                            break;
                        case 5:
                            shareToPlatform(mContext, entity, 4);
                            break;
                        case 6:
                            copyLink(mContext, entity, webView);
                            break;
                        case 7:
                            // isCollected is the value captured at opening. Because every click
                            // dismisses the dialog, it is flipped at most once per dialog.
                            adapter.setCollected(!isCollected);
                            if (fiveNewsDetailBottomView != null) {
                                fiveNewsDetailBottomView.toggleCollect();
                            } else if (oldNewsDetailBottomView != null) {
                                oldNewsDetailBottomView.toggleCollect();
                            }
                            break;
                        default:
                    }
                }
            });
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            dialog.show();
        }
    }

    public static void copyLink(Context mContext, NewsDetailEntity entity, CmsWebView webView) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (webView != null) {
            if (webView.isPageLoaded() && !TextUtils.isEmpty(webView.getUrl()) && (webView.getUrl().startsWith("http://") || webView.getUrl().startsWith("https://"))) {
                cmb.setText(webView.getUrl());
            } else if (entity != null) {
                cmb.setText(entity.getShare_url());
            }
        } else {
            if (entity != null) {
                cmb.setText(entity.getShare_url());
            }
        }
        // The toast shows even when nothing was copied.
        ToastUtils.show(mContext, mContext.getString(R.string.copyto));
    }
}
