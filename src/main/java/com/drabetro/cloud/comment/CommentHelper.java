/*
 * Routes comment operations to one of two back ends chosen by ActivityUtils flags: the app's CMS
 * comment service or the Cyan SDK. Loading user or topic comments, submitting, deleting and
 * reporting each adapt that back end's callback to the small listener interfaces declared here, so
 * callers get one shape of result whichever service answered. Cyan calls first go through
 * checkCyanLogin, which starts a login and defers the work to its CallBack when no token or
 * account is present. Per-comment like and report flags are Long-to-Boolean maps keyed by comment
 * id, stored under keys from buildCacheKey and read or written on short-lived background threads.
 */
package com.drabetro.cloud.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;
import com.zsha.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentHelper {

    /**
     * Shared static counter; the only use in this class resets it to 0 when a deferred Cyan login
     * succeeds inside submitComment.
     */
    public static int retryCount = 0;

    /**
     * Receives the result of loadUserComments through onLoaded and a failure message through
     * onError; neither fires when the listener passed in is null.
     */
    public interface UserCommentsListener {
        public void onLoaded(UserCommentResp response);

        public void onError(String msg);
    }

    /**
     * Unlike the other loaders, this checks the Cyan switch first and uses the CMS request
     * otherwise. In the Cyan branch the request is made only when checkCyanLogin returns true.
     * When it returns false, a login is started with callBack and nothing loads now, so any retry
     * has to come from callBack. memberId is used only by the CMS branch, while page and pageSize
     * go to both.
     */
    public static void loadUserComments(final Context context, String memberId, int page, int pageSize,
                                        final UserCommentsListener listener, CallBack callBack) {
        boolean isOpenChangyan = ActivityUtils.isOpenChangYan(context);
        if (isOpenChangyan) {
            if (checkCyanLogin(context, callBack)) {
                CyanRequestListener cyanRequestListener = new CyanRequestListener<UserCommentResp>() {
                    @Override
                    public void onRequestSucceeded(final UserCommentResp userCommentResp) {
                        handleResult(userCommentResp);
                    }

                    private void handleResult(UserCommentResp userCommentResp) {
                        if (listener != null) {
                            listener.onLoaded(userCommentResp);
                        }
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        if (listener != null) {
                            listener.onError(e.error_msg);
                        }
                    }
                };
                // getUserComments can throw synchronously, and that error reaches the same onError
                // path as an asynchronous failure.
                try {
                    CyanSdk.getInstance(context).getUserComments(page, pageSize, cyanRequestListener);
                } catch (CyanException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(e.error_msg);
                    }
                }
            }

        } else {
            // CMS failures arrive as plain message strings and pass straight to onError.
            CmsSubscriber<UserCommentResp> subscriber = new CmsSubscriber<UserCommentResp>(context) {
                @Override
                public void onSuccess(UserCommentResp userCommentResp) {
                    handleResult(userCommentResp);
                }

                private void handleResult(UserCommentResp userCommentResp) {
                    if (listener != null) {
                        listener.onLoaded(userCommentResp);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (listener != null) {
                        listener.onError(msg);
                    }
                }
            };
            CTMediaCloudRequest.getInstance().requestMyComments(memberId, page, pageSize, UserCommentResp.class,
                    subscriber);
        }
    }

    /**
     * 评论
     */
    public static void submitComment(final Activity activity, final long topicId, final String content,
                                      final long replyId, String contentId, int appId, String memberId,
                                      final CyanRequestListener<SubmitResp> listener) {
        // Both back ends report through a CyanRequestListener, so the CMS outcome below is
        // converted into a SubmitResp or a CyanException.
        boolean isOpenSys = ActivityUtils.isOpenSysComment(activity);
        if (isOpenSys) {
            // With CMS comments on, the user must log in first only when comments require login
            // and no account is signed in. In that case the login screen opens with
            // LoginType.REPLYCOMMENT and nothing is sent.
            if (ActivityUtils.isLoginToSysComment(activity) && !AccountUtils.isLogin(activity)) {
                ActivityUtils.startLoginActivity(activity, LoginType.REPLYCOMMENT);
            } else {
                ErrorInfoSubscriber<ReplySensitive> subscriber = new ErrorInfoSubscriber<ReplySensitive>(activity) {
                    @Override
                    public void onSuccess(ReplySensitive replySensitive) {
                        handleResult(replySensitive);
                    }

                    public void handleResult(ReplySensitive replySensitive) {
                        SubmitResp data = null;
                        // A reply flagged as sensitive still counts as a request success, and the
                        // listener gets a SubmitResp with error_code -1. A reply without that flag
                        // arrives as null data.
                        if (replySensitive.getHasSensitive() == 1) {
                            data = new SubmitResp();
                            data.error_code = -1;
                        }
                        listener.onRequestSucceeded(data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The failure text comes from formatSensitiveWords on the CmsException
                        // info, and error_code becomes -1 only when that text is non-empty. If
                        // formatting throws, the wrapped throwable's message is used instead;
                        // other exception types pass their own message.
                        CyanException cyanException = new CyanException();
                        if (e instanceof CmsException) {
                            try {
                                cyanException.error_msg = ReplyUtils.formatSensitiveWords(((CmsException) e).getInfo());
                                if (!TextUtils.isEmpty(cyanException.error_msg)) {
                                    cyanException.error_code = -1;
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                cyanException.error_msg = ((CmsException) e).getThrowable().getMessage();
                            }
                        } else {
                            cyanException.error_msg = e.getMessage();
                        }
                        listener.onRequestFailed(cyanException);
                    }
                };
                // contentId, appId, replyId and memberId identify the reply on the CMS side;
                // topicId is used only by the Cyan path.
                CTMediaCloudRequest.getInstance().sendComment(contentId, appId, replyId, memberId, content,
                        ReplySensitive.class, subscriber);
            }
        } else {
            // When neither back end is enabled, no listener callback fires at all.
            if (ActivityUtils.isOpenChangYan(activity)) {
                // If Cyan is already logged in, the comment goes out at once. Otherwise
                // checkCyanLogin starts a login, and this CallBack submits once the login succeeds
                // or forwards the login error to the listener.
                if (checkCyanLogin(activity, new CallBack() {
                    @Override
                    public void success() {
                        retryCount = 0;
                        submitCyanComment(activity, topicId, content, replyId, listener);
                    }

                    @Override
                    public void error(CyanException ex) {
                        listener.onRequestFailed(ex);
                    }
                })) {
                    submitCyanComment(activity, topicId, content, replyId, listener);
                }
            }
        }
    }

    /**
     * isFirst in onLoaded is the refresh flag given to loadTopicComments, so the caller can tell a
     * reload from a later page.
     */
    public interface TopicCommentsListener {
        public void onLoaded(boolean isFirst, TopicLoadResp data);

        public void onError(String msg);
    }

    public static void loadTopicComments(final Context context, final boolean refresh, long topicId,
                                         String contentId, int page, int pageSize, final int appId, final TopicCommentsListener topicCommentsListener) {
        // CMS branch: appId is mapped through getModuleAppId, the page is selected by contentId,
        // page and pageSize, and topicId is not used.
        if (ActivityUtils.isOpenSysComment(context)) {
            int moduleAppId = ActivityUtils.getModuleAppId(appId);
            CmsSubscriber<TopicLoadResp> subscriber = new CmsSubscriber<TopicLoadResp>(context) {
                @Override
                public void onSuccess(TopicLoadResp data) {
                    handleResult(data);
                }

                public void handleResult(TopicLoadResp data) {
                    if (topicCommentsListener != null) {
                        topicCommentsListener.onLoaded(refresh, data);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (topicCommentsListener != null) {
                        topicCommentsListener.onError(msg);
                    }
                }
            };
            CTMediaCloudRequest.getInstance().requestTopicComments(contentId, page, pageSize, moduleAppId,
                    TopicLoadResp.class, subscriber);
        } else if (ActivityUtils.isOpenChangYan(context)) {
            // For appId 210 the Cyan topic key gets a "reportid:" prefix; for example "55" becomes
            // "reportid:55".
            if (appId == 210) {
                contentId = "reportid:" + contentId;
            }
            // A refresh loads the topic by the contentId key through loadTopic. Later pages call
            // getTopicComments with the numeric topicId instead, so paging depends on a topicId
            // such as the topic_id returned by that first load.
            if (refresh) {
                // pageSize fills two count arguments of loadTopic, and page is not used on a
                // refresh.
                CyanSdk.getInstance(context).loadTopic(contentId, "", "", null, pageSize, pageSize, null, "", 0, 0,
                        new CyanRequestListener<TopicLoadResp>() {
                            @Override
                            public void onRequestSucceeded(TopicLoadResp data) {
                                handleResult(data);
                            }

                            @Override
                            public void onRequestFailed(CyanException e) {
                                if (topicCommentsListener != null) {
                                    topicCommentsListener.onError(e.error_msg);
                                }
                            }

                            public void handleResult(TopicLoadResp data) {
                                if (topicCommentsListener != null) {
                                    topicCommentsListener.onLoaded(refresh, data);
                                }
                            }
                        });
            } else {
                // 获取评论列表
                CyanSdk.getInstance(context).getTopicComments(topicId, pageSize, page, null,
                        "", 0, 0, new CyanRequestListener<TopicCommentsResp>() {
                            @Override
                            public void onRequestSucceeded(TopicCommentsResp data) {
                                handleResult(data);
                            }

                            @Override
                            public void onRequestFailed(CyanException e) {
                                if (topicCommentsListener != null) {
                                    topicCommentsListener.onError(e.error_msg);
                                }
                            }

                            public void handleResult(TopicCommentsResp data) {
                                // Repackages the page into a TopicLoadResp so every branch hands
                                // the listener the same type. Only comments, cmt_sum and topic_id
                                // are carried over, and the comment list is copied into a new
                                // ArrayList.
                                TopicLoadResp topicLoadResp = new TopicLoadResp();
                                topicLoadResp.comments = new ArrayList<Comment>(data.comments);
                                topicLoadResp.cmt_sum = data.cmt_sum;
                                topicLoadResp.topic_id = data.topic_id;
                                if (topicCommentsListener != null) {
                                    topicCommentsListener.onLoaded(refresh, topicLoadResp);
                                }
                            }
                        });
            }
        } else {
            // With no comment back end enabled, the listener gets an empty error message.
            if (topicCommentsListener != null) {
                topicCommentsListener.onError("");
            }
        }
    }

    /**
     * Returns true only when account info is present and, if Cyan is enabled, an access token is
     * present too. The account-info check applies whether or not Cyan is enabled. On false it
     * calls ActivityUtils.loginCyanSDK with callBack, so callers act now only on true and
     * otherwise wait for that callback.
     */
    public static boolean checkCyanLogin(Context context, CallBack callBack) {
        boolean isCLogin = true;
        if (ActivityUtils.isOpenChangYan(context)) {
            if (CyanSdk.getInstance(context).getAccessToken() == null) {
                isCLogin = false;
            }
        }

        if (isCLogin && CyanSdk.getInstance(context).getAccountInfo() == null) {
            isCLogin = false;
        }

        if (!isCLogin) {
            ActivityUtils.loginCyanSDK(context, callBack);
        }
        return isCLogin;
    }

    private static void submitCyanComment(Context context, long topicId, final String content, long replyId,
                                          CyanRequestListener<SubmitResp> listener) {
        try {
            // replyId is passed through as the comment being answered. Synchronous SDK exceptions
            // are routed to listener.onRequestFailed, the same path as asynchronous failures.
            CyanSdk.getInstance(context).submitComment(topicId, content, replyId, null, 42, 0, "metadata", listener);
        } catch (CyanException e) {
            listener.onRequestFailed(e);
        }
    }

    /**
     * 构建评论 缓存 key
     *
     * @param appId     应用id
     * @param topicId   主题id
     * @param contentId 内容ID
     * @param isLike    是否为 赞缓存
     */
    public static String buildCacheKey(int appId, long topicId, String contentId, boolean isLike) {
        String key = "";
        final String suffix;
        if (isLike) {
            suffix = "like";
        } else {
            suffix = "report";
        }
        // A non-empty contentId takes precedence over topicId. For example, appId 3, topicId 9 and
        // contentId "abc" give "comment_3_abc_like", while an empty contentId gives
        // "comment_3_9_like"; with isLike false the suffix is "_report".
        if (StringUtils.isEmpty(contentId)) {
            key = "comment_" + appId + "_" + topicId + "_" + suffix;
        } else {
            key = "comment_" + appId + "_" + contentId + "_" + suffix;
        }
        return key;
    }

    public static void readLikesCache(final Context mContext, final int appId,
                                      final long topicId, final String contentId,
                                      final Handler mHandler) {

        // Each read gets its own HandlerThread, and start() must run before getLooper() can return
        // its looper. The single empty message runs the disk read off the caller's thread, then
        // the thread quits. The stored map reaches mHandler as what 101 only when something was
        // found; with no cache, nothing is posted.
        HandlerThread handlerThread = new HandlerThread("read_comment_likes_cache");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Message m = Message.obtain();
                m.what = 101;
                m.obj = AppUtil.loadDataFromLocate(mContext, buildCacheKey(appId, topicId, contentId, true));
                if (m.obj != null) {
                    mHandler.sendMessage(m);
                }
                handlerThread.quit();
            }
        }.sendEmptyMessage(0);

    }

    public static void saveLikesCache(final Context mContext, final int appId, final long topicId,
                                      final String contentId, final HashMap<Long, Boolean> likesMap) {
        // Writes likesMap under the like key on a one-shot background thread; the call returns
        // before the write finishes, and the thread quits after it.
        HandlerThread handlerThread = new HandlerThread("save_comment_likes_cache");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtil.saveDataToLocate(mContext, buildCacheKey(appId, topicId, contentId, true), likesMap);
                handlerThread.quit();
            }
        }.sendEmptyMessage(0);
    }

    public static void readReportsCache(final Context mContext, final int appId,
                                        final long topicId, final String contentId,
                                        final Handler mHandler) {

        // Same pattern as readLikesCache, but it reads the report key and posts what 102. That
        // distinct code lets one handler receive both caches.
        HandlerThread handlerThread = new HandlerThread("read_comment_reports_cache");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Message m = Message.obtain();
                m.what = 102;
                m.obj = AppUtil.loadDataFromLocate(mContext, buildCacheKey(appId, topicId, contentId, false));
                if (m.obj != null) {
                    mHandler.sendMessage(m);
                }
                handlerThread.quit();
            }
        }.sendEmptyMessage(0);

    }

    public static void saveReportsCache(final Context mContext, final int appId, final long topicId,
                                        final String contentId, final HashMap<Long, Boolean> reportMap) {
        // Writes reportMap under the report key on a one-shot background thread, which quits after
        // the write.
        HandlerThread handlerThread = new HandlerThread("save_comment_reports_cache");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtil.saveDataToLocate(mContext, buildCacheKey(appId, topicId, contentId, false), reportMap);
                handlerThread.quit();
            }
        }.sendEmptyMessage(0);
    }

    public interface OnCommentDeletedListener {
        public void onDeleted();
    }

    public static void showCommentOptions(final Activity activity, final long topicId,
                                          final String contentId, final int appId,
                                          final String shareSiteId, final Comment comment,
                                          final HashMap<Long, Boolean> reportsCache,
                                          final OnCommentDeletedListener listener) {
        // With CMS comments on, an options dialog is shown. Its boolean argument is whether the
        // comment author's user_id, as text, equals the signed-in member id. Without CMS comments,
        // tapping a comment goes straight to the reply page.
        boolean isOpenSysComment = ActivityUtils.isOpenSysComment(activity);
        if (isOpenSysComment) {
            DialogUtils.getInstance(activity).createReportOrCommentDialog(("" + comment.passport.user_id).equals(
                    AccountUtils.
                            getMemberId(activity)),
                    new DialogUtils.OnAlertDialogOptionListener() {
                        @Override
                        public void onClickOption(int index) {
                            // Option index 0 deletes, 1 reports and 2 opens the reply page; any
                            // other index does nothing.
                            switch (index) {
                                case 0: {
                                    CmsSubscriber<Object> subscriber = new CmsSubscriber<Object>(activity) {
                                        @Override
                                        public void onSuccess(Object o) {
                                            if (listener != null) {
                                                listener.onDeleted();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            ToastUtils.show(activity, msg);
                                        }
                                    };

                                    // Deletion sends the signed-in member id with the comment id.
                                    // On success only the listener is told, and a failure shows
                                    // the server message as a toast.
                                    CTMediaCloudRequest.getInstance().requestDeleteComment(AccountUtils.getMemberId
                                            (activity), comment.comment_id + "", subscriber);
                                }
                                break;

                                case 1:
                                    // A comment already marked in reportsCache is refused locally
                                    // with a toast, and no request is sent.
                                    if (isReported(comment, reportsCache)) {
                                        ToastUtils.show(activity, activity.getResources().getString(R.string.reported_comment));
                                    } else {
                                        CmsSubscriber<Object> subscriber = new CmsSubscriber<Object>(activity) {
                                            @Override
                                            public void onSuccess(Object o) {
                                                // After a successful report, the comment is marked
                                                // and the map is persisted. markReported changes the
                                                // passed map, so later isReported calls on it see
                                                // the mark. When reportsCache was null, a new map is
                                                // created and saved, but the caller's own reference
                                                // stays null.
                                                saveReportsCache(activity, appId, topicId, contentId, markReported
                                                        (comment, reportsCache));
                                                ToastUtils.show(activity, activity.getResources().
                                                        getString(R.string.thank_you_for_your_report));
                                            }

                                            @Override
                                            public void onFailure(String msg) {
                                                ToastUtils.show(activity, msg);
                                            }
                                        };
                                        CTMediaCloudRequest.getInstance().requestCommentReport(AccountUtils
                                                .getMemberId(activity), comment.comment_id, subscriber);
                                    }
                                    break;

                                case 2: {
                                    openReplyPage(activity, topicId, contentId, appId, shareSiteId, comment);

                                }
                                break;
                            }
                        }
                    });
        } else {
            openReplyPage(activity, topicId, contentId, appId, shareSiteId, comment);
        }

    }

    public static void openReplyPage(final Activity activity, final long topicId,
                                     final String contentId, final int appId,
                                     final String shareSiteId, final Comment comment) {
        // The extras carry the reply target plus the draft currently held in
        // CommentFloorListFourActivity.draft. Request code 500 identifies this launch when its
        // result returns through onActivityResult.
        Intent intent = new Intent(activity, ReplyCommentActivity.class);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("reply_id", comment.comment_id);
        intent.putExtra("reply_nick", comment.passport.nickname);
        intent.putExtra("content_id", contentId);
        intent.putExtra("app_id", appId);
        intent.putExtra("share_site_id", shareSiteId);
        intent.putExtra("draft", CommentFloorListFourActivity.draft);
        activity.startActivityForResult(intent, 500);
    }

    /**
     * A null map or an absent id counts as not reported, and an entry mapped to false also returns
     * false.
     */
    public static boolean isReported(Comment comment, HashMap<Long, Boolean> reportsCache) {
        if (reportsCache != null) {
            Boolean res = reportsCache.get(comment.comment_id);
            return res != null ? res : false;
        } else {
            return false;
        }

    }

    /**
     * Maps the comment id to true, creating the map when it is null, and returns it; only the
     * returned map is sure to hold the mark.
     */
    public static HashMap<Long, Boolean> markReported(Comment comment,
                                                      HashMap<Long, Boolean> reportsCache) {
        if (reportsCache == null) {
            reportsCache = new HashMap<Long, Boolean>();
        }
        reportsCache.put(comment.comment_id, true);
        return reportsCache;
    }

    /**
     * Same lookup as isReported: a null map, a missing id or a false entry all give false.
     */
    public static boolean isLiked(Comment comment, HashMap<Long, Boolean> likesMap) {
        if (likesMap != null) {
            Boolean res = likesMap.get(comment.comment_id);
            return res != null ? res : false;
        } else {
            return false;
        }

    }

    /**
     * Maps the comment id to true, creating the map when it is null; the result is the map to pass
     * on to saveLikesCache.
     */
    public static HashMap<Long, Boolean> markLiked(Comment comment,
                                                   HashMap<Long, Boolean> likesMap) {
        if (likesMap == null) {
            likesMap = new HashMap<Long, Boolean>();
        }
        likesMap.put(comment.comment_id, true);
        return likesMap;
    }

}
