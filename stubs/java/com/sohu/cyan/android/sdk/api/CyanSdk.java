// Stand-in for Sohu Changyan SDK's com.sohu.cyan.android.sdk.api.CyanSdk (comment service): a small working
// replacement kept in memory, one per application context. Topics are created on first load by source id and
// keep their comments newest first; pages count from 1. Answers are delivered at once on the calling thread.
// A test signs in with setAccountInfo and reads stored comments back through loadTopic / getTopicComments /
// getUserComments.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CyanSdk {
    private static CyanSdk instance;

    private final Context appContext;
    private final Map<String, Long> topicIds = new HashMap<>();
    private final Map<Long, List<Comment>> topics = new HashMap<>();
    private long lastId;
    private AccountInfo accountInfo;
    private String accessToken;

    private CyanSdk(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized CyanSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new CyanSdk(app);
        }
        return instance;
    }

    /**
     * Signs the app's user in; afterwards the SDK has an access token and this account.
     */
    public void setAccountInfo(AccountInfo info, CallBack callBack) {
        if (info == null) {
            if (callBack != null) {
                callBack.error(error("no account to sign in"));
            }
            return;
        }
        accountInfo = info;
        // A random token is made here, while Changyan's SDK receives its access token from the
        // Changyan server at sign-in.
        accessToken = UUID.randomUUID().toString();
        if (callBack != null) {
            callBack.success();
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Only topicSourceId and pageSize shape the answer. The URL, title, category, hotSize,
     * orderBy, style, depth and subSize are ignored, although the real service uses them to build
     * and sort the topic's page.
     */
    public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                          int pageSize, int hotSize, String orderBy, String style, int depth, int subSize,
                          CyanRequestListener<TopicLoadResp> listener) {
        Long topicId = topicIds.get(topicSourceId);
        if (topicId == null) {
            topicId = ++lastId;
            topicIds.put(topicSourceId, topicId);
            topics.put(topicId, new ArrayList<Comment>());
        }
        List<Comment> all = topics.get(topicId);
        TopicLoadResp resp = new TopicLoadResp();
        resp.topic_id = topicId;
        resp.cmt_sum = all.size();
        resp.comments = page(all, 1, pageSize);
        listener.onRequestSucceeded(resp);
    }

    public void getTopicComments(long topicId, int pageSize, int pageNo, String orderBy, String style, int depth,
                                 int subSize, CyanRequestListener<TopicCommentsResp> listener) {
        List<Comment> all = topics.get(topicId);
        if (all == null) {
            listener.onRequestFailed(error("no topic " + topicId));
            return;
        }
        TopicCommentsResp resp = new TopicCommentsResp();
        resp.topic_id = topicId;
        resp.cmt_sum = all.size();
        resp.comments = page(all, pageNo, pageSize);
        listener.onRequestSucceeded(resp);
    }

    /**
     * replyId, attachUrl, clientId, score and metadata are ignored, so a reply is stored as a
     * plain top-level comment. Changyan would place it under the comment it replies to.
     */
    public void submitComment(long topicId, String content, long replyId, String attachUrl, int clientId,
                              float score, String metadata, CyanRequestListener<SubmitResp> listener)
            throws CyanException {
        checkSignedIn();
        List<Comment> all = topics.get(topicId);
        if (all == null) {
            listener.onRequestFailed(error("no topic " + topicId));
            return;
        }
        Comment comment = new Comment();
        comment.comment_id = ++lastId;
        comment.content = content;
        comment.passport = new Passport();
        comment.passport.user_id = accountInfo.isv_refer_id;
        comment.passport.nickname = accountInfo.nickname;
        all.add(0, comment);
        listener.onRequestSucceeded(new SubmitResp());
    }

    public void getUserComments(int pageNo, int pageSize, CyanRequestListener<UserCommentResp> listener)
            throws CyanException {
        checkSignedIn();
        List<Comment> mine = new ArrayList<>();
        for (List<Comment> comments : topics.values()) {
            for (Comment comment : comments) {
                if (TextUtils.equals(comment.passport.user_id, accountInfo.isv_refer_id)) {
                    mine.add(comment);
                }
            }
        }
        // newest first: ids grow with every new comment
        Collections.sort(mine, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                return Long.compare(b.comment_id, a.comment_id);
            }
        });
        UserCommentResp resp = new UserCommentResp();
        resp.comments = page(mine, pageNo, pageSize);
        listener.onRequestSucceeded(resp);
    }

    private void checkSignedIn() throws CyanException {
        if (accessToken == null || accountInfo == null) {
            throw error("not signed in");
        }
    }

    private static ArrayList<Comment> page(List<Comment> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        return from < to ? new ArrayList<>(all.subList(from, to)) : new ArrayList<Comment>();
    }

    private static CyanException error(String msg) {
        CyanException e = new CyanException();
        e.error_msg = msg;
        return e;
    }
}
