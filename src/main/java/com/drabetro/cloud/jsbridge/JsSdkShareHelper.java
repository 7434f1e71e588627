/*
 * Shares a link through ShareSDK and shows the outcome briefly as a system notification. share
 * maps numeric types 1, 6, 22, 23 and 24 to Weibo, QZone, WeChat, WeChat Moments and QQ, and any
 * other type to a share dialog. shareWithPlatform fills the ShareParams and registers a listener.
 * Its callbacks post what=1 messages to resultHandler with arg1 set to 1 (complete), 2 (error) or
 * 3 (cancel). The handler turns these into string resources for showShareNotice. That method posts
 * the notification and schedules a what=2 message to remove it after the delay.
 */
package com.drabetro.cloud.jsbridge;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.comment.ShareDialogs;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.cmstopcloud.librarys.utils.ShareSDKUtils;
import com.mob.tools.utils.ResHelper;
import com.zsha.activity.R;

import java.util.HashMap;

/**
 * 分享功能辅助类
 */
@SuppressLint("HandlerLeak")
public class JsSdkShareHelper {
    /**
     * Used for resources, template settings and share dialogs. Notifications use its application
     * context instead.
     */
    private Context context;
    /**
     * A Handler created with no arguments binds to the Looper of the thread building this helper.
     * The helper must therefore be constructed on a thread with a Looper, and results are handled
     * on that thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 carries the outcome code set by the platform listener in shareWithPlatform.
                case 1: // 分享结果
                {
                    // 成功
                    if (msg.arg1 == 1) {
                        // Strings are looked up by resource name. If the id is not positive, no
                        // notice is shown.
                        int id = ResHelper.getStringRes(context, "share_completed");
                        if (id > 0) {
                            showShareNotice(2000, context.getString(id));
                        }
                    }
                    // 失败
                    else if (msg.arg1 == 2) {
                        // Errors are matched by the simple class name of the Throwable in obj, not
                        // by type. For example, a WechatClientNotExistException shows
                        // "wechat_client_inavailable", and any unmatched name falls through to
                        // "share_failed".
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException".equals(expName)
                                || "WechatFavoriteNotSupportedException".equals(expName)) {
                            int id = ResHelper.getStringRes(context, "wechat_client_inavailable");
                            if(id > 0){
                                showShareNotice(2000, context.getString(id));
                            }
                        } else if ("GooglePlusClientNotExistException".equals(expName)) {
                            int id = ResHelper.getStringRes(context, "google_plus_client_inavailable");
                            if(id > 0){
                                showShareNotice(2000, context.getString(id));
                            }
                        } else if ("QQClientNotExistException".equals(expName)) {
                            int id = ResHelper.getStringRes(context, "qq_client_inavailable");
                            if(id > 0){
                                showShareNotice(2000, context.getString(id));
                            }
                        } else if ("YixinClientNotExistException".equals(expName)
                                || "YixinTimelineNotSupportedException".equals(expName)) {
                            int id = ResHelper.getStringRes(context, "yixin_client_inavailable");
                            if(id > 0){
                                showShareNotice(2000, context.getString(id));
                            }
                        } else if ("KakaoTalkClientNotExistException".equals(expName)) {
                            int id = ResHelper.getStringRes(context, "kakaotalk_client_inavailable");
                            if(id > 0){
                                showShareNotice(2000, context.getString(id));
                            }
                        } else if ("KakaoStoryClientNotExistException".equals(expName)) {
                            int id = ResHelper.getStringRes(context, "kakaostory_client_inavailable");
                            if(id > 0){
                                showShareNotice(2000, context.getString(id));
                            }
                        } else if ("WhatsAppClientNotExistException".equals(expName)) {
                            int id = ResHelper.getStringRes(context, "whatsapp_client_inavailable");
                            if(id > 0){
                                showShareNotice(2000, context.getString(id));
                            }
                        } else {
                            int id = ResHelper.getStringRes(context, "share_failed");
                            if (id > 0) {
                                showShareNotice(2000, context.getString(id));
                            }
                        }
                    }
                    // 取消
                    else if (msg.arg1 == 3) {
                        int id = ResHelper.getStringRes(context, "share_canceled");
                        if (id > 0) {
                            showShareNotice(2000, context.getString(id));
                        }
                    }
                }
                    break;
                case 2: // 取消通知
                {
                    // obj is the NotificationManager and arg1 the notification id, both set by
                    // showShareNotice.
                    NotificationManager nm = (NotificationManager) msg.obj;
                    if (nm != null) {
                        nm.cancel(msg.arg1);
                    }
                }
                    break;
            }
        }
    };

    public JsSdkShareHelper(Context context) {
        this.context = context;
    }

    /** 执行分享 */
    public void share(int shareType, String url, String imageUrl, String title, String content, int appid) {
        // Only the five direct-platform types call ActivityUtils.getIntegarl with "SYS_SHARE"
        // before sharing; the dialog path in default does not.
        switch (shareType) {
            case 1:
                ActivityUtils.getIntegarl(context,"SYS_SHARE");
                shareToWeibo(url, imageUrl, title, content);
                break;
            case 6:
                ActivityUtils.getIntegarl(context,"SYS_SHARE");
                shareToQzone(url, imageUrl, title, content);
                break;
            case 22:
                ActivityUtils.getIntegarl(context,"SYS_SHARE");
                shareToWechat(url, imageUrl, title, content);
                break;
            case 23:
                ActivityUtils.getIntegarl(context,"SYS_SHARE");
                shareToWechatMoments(url, imageUrl, title, content);
                break;
            case 24:
                ActivityUtils.getIntegarl(context,"SYS_SHARE");
                shareToQq(url, imageUrl, title, content);
                break;
            default:
                // The dialog path copies the arguments into a NewsDetailEntity. Navigation type 5
                // uses ShareDialogs with appId set on the entity; any other type uses
                // ShareSDKUtils.showShare, whose argument order puts content before url and title
                // last.
                NewsDetailEntity detailEntity = new NewsDetailEntity();
                detailEntity.setTitle(title);
                detailEntity.setShare_url(url);
                detailEntity.setSummary(content);
                detailEntity.setShare_image(imageUrl);
                if (TemplateManager.getNavType(context) == 5) {
                    detailEntity.appId = appid;
                    ShareDialogs.showFiveActionDialog(context, detailEntity, null);
                } else {
                    ShareSDKUtils.showShare(context, appid, null, content, url,
                            imageUrl, title);
                }
                break;
        }
    }

    /**
     * Uses the application context and one fixed notification id. It cancels any earlier share
     * notice first, so at most one is visible. Every call in this class passes 2000, so each
     * notice is removed about 2 seconds after posting. Any exception is printed and otherwise
     * ignored.
     */
    private void showShareNotice(long time, String text) {
        try {
            Context appContext = context.getApplicationContext();
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext);
            NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(165191050);
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setContentTitle(appContext.getString(com.zt.player.R.string.app_name));
            mBuilder.setContentText(text);
            // The content intent wraps an empty Intent, and FLAG_IMMUTABLE is set on the
            // PendingIntent.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(appContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(resultPendingIntent);
            Notification notification = mBuilder.build();
            // Plain assignment, so FLAG_AUTO_CANCEL replaces any flags the builder set.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(165191050, notification);
            if (time > 0) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = mNotificationManager;
                msg.arg1 = 165191050;
                resultHandler.sendMessageDelayed(msg, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * If the platform is null, nothing is shared and no result message is posted.
     */
    public void shareWithPlatform(Platform platform, Platform.ShareParams sp, String url, String imageurl, String title, String desc) {
        if (platform != null) {
            sp.setTitle(title);
            sp.setText(desc);
            sp.setTitleUrl(url);
            if (TextUtils.isEmpty(TemplateManager.getBackiconUrl(context))) {
                if (!TextUtils.isEmpty(imageurl) && (imageurl.contains("http://") || imageurl.contains("https://"))) {
                    sp.setImageUrl(imageurl);
                } else {
                    sp.setImagePath(ShareSDKUtils.copyImage2Data(R.drawable.ic_launcher, context));
                }
            } else {
                sp.setImageUrl(TemplateManager.getBackIcon(context));
            }
            sp.setUrl(url);
            // The listener is set before share is called so that every outcome reaches
            // resultHandler. Setting it replaces any listener previously set on this platform
            // object.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform sharedPlatform, int action, Throwable throwable) {
                    throwable.printStackTrace();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = 2;
                    msg.arg2 = action;
                    msg.obj = throwable;
                    resultHandler.sendMessage(msg);
                    // ShareSDK.logDemoEvent is called on errors only.
                    ShareSDK.logDemoEvent(4, sharedPlatform);
                }

                @Override
                public void onComplete(Platform sharedPlatform, int action, HashMap<String, Object> result) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = 1;
                    msg.arg2 = action;
                    // On complete and cancel, obj holds the platform; the handler reads obj only
                    // for errors.
                    msg.obj = sharedPlatform;
                    resultHandler.sendMessage(msg);
                }

                @Override
                public void onCancel(Platform sharedPlatform, int action) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = 3;
                    msg.arg2 = action;
                    msg.obj = sharedPlatform;
                    resultHandler.sendMessage(msg);
                }
            });
            platform.share(sp);
        }
    }
    public void shareToWechat(String url, String imageurl, String title, String desc) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // Only WeChat and WeChat Moments set SHARE_WEBPAGE. QQ, QZone and Weibo pass params with
        // no share type set.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        shareWithPlatform(platform, sp, url, imageurl, title, desc);
    }

    public void shareToWechatMoments(String url, String imageurl, String title, String desc) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        shareWithPlatform(platform, sp, url, imageurl, title, desc);
    }

    public void shareToQq(String url, String imageurl, String title, String desc) {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        shareWithPlatform(platform, sp, url, imageurl, title, desc);
    }

    public void shareToQzone(String url, String imageurl, String title, String desc) {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        shareWithPlatform(platform, sp, url, imageurl, title, desc);
    }

    public void shareToWeibo(String url, String imageurl, String title, String desc) {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        shareWithPlatform(platform, sp, url, imageurl, title, desc);
    }
}
