package com.drabetro.cloud.comment;

import static org.junit.Assert.*;
import static com.drabetro.cloud.comment.CommentHelper.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.drabetro.cloud.activities.*;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.utils.Kit;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

import cms.CmsServer;

/**
 * Tests CommentHelper against two backends chosen by preferences: the system comments on the test
 * server and, with open_changyan on, the Changyan SDK. The test itself is every listener. Each
 * callback appends a short string to got, and topic pages also go to pages, so a whole run is
 * checked as one list. send() submits and waits for the next callback. option() opens the options
 * dialog for a comment and clicks one entry. The draft in CommentFloorListFourActivity is static
 * and is reset after every test.
 */
public class CommentHelperTest extends CmsCase implements CyanRequestListener<SubmitResp>, CallBack,
        CommentHelper.TopicCommentsListener, CommentHelper.UserCommentsListener {
    final List<String> got = new ArrayList<>();
    final List<TopicLoadResp> pages = new ArrayList<>();

    /**
     * A null response counts as plain success ("ok"); otherwise the error code is kept, so a
     * refused comment still reported as success shows as "code -1".
     */
    public void onRequestSucceeded(SubmitResp r) { got.add(r == null ? "ok" : "code " + r.error_code); }

    public void onRequestFailed(CyanException e) { got.add(e.error_code + " " + e.error_msg); }

    public void onLoaded(boolean first, TopicLoadResp d) {
        got.add("first " + first);
        pages.add(d);
    }

    public void onLoaded(UserCommentResp r) {
        String s = "mine";
        // Comments are joined in the order the server returns them, newest first, as "mine three
        // two" shows.
        for (Comment c : r.comments) { s += " " + c.content; }
        got.add(s);
    }

    public void onError(String msg) { got.add("error " + msg); }

    /**
     * Sign-in success records nothing; only the failure path adds "not in".
     */
    public void success() {}

    public void error(CyanException e) { got.add("not in"); }

    @After
    public void noDraft() { CommentFloorListFourActivity.draft = null; }

    /**
     * Submits a top-level comment (reply id 0) on content c1, app 1, then waits until any callback
     * has appended to got.
     */
    void send(String text, String member) throws Exception {
        int n = got.size();
        submitComment(a, 0, text, 0, "c1", 1, member, this);
        await(() -> got.size() > n);
    }

    @Test
    public void systemCommentReachesTopicAndMemberList() throws Exception {
        login("m1");
        send("hello", "m1");
        assertEquals("[{contentid=c1, appid=1, replyid=0, memberid=m1, content=hello}]", rcv("/v2/comment/add") + "");
        loadTopicComments(a, true, 0, "c1", 1, 10, 1, this);
        loadUserComments(a, "m1", 1, 10, this, null);
        await(() -> got.size() == 3);
        // The three callbacks can arrive in any order, so they are sorted before comparing.
        got.sort(null);
        assertEquals("[first true, mine hello, ok]", got + "");
    }

    @Test
    public void systemCommentSensitiveRefusedFailedOrLoginFirst() throws Exception {
        login("m1");
        send("reviewword", "m1");
        send("forbiddenword", "m1");
        send("", "m1");
        // the refused comment is kept, held back as the sensitive one
        loadUserComments(a, "m1", 1, 10, this, null);
        await(() -> got.contains("mine forbiddenword reviewword"));
        AccountUtils.setAccountEntity(a, null);
        // With no account and an empty member the helper starts the login screen instead of
        // posting, and no listener callback is added to got.
        submitComment(a, 0, "x", 0, "c1", 1, "", this);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName() + " REPLYCOMMENT", i.getComponent().getClassName() + " " + i.getSerializableExtra("loginType"));
        // With the server stopped, the next submit fails on connection, checked at index 4 after
        // the three submits and the member list.
        CmsServer.stop();
        login("m1");
        send("y", "m1");
        // "reviewword" comes back as success with code -1, "forbiddenword" as failure -1 with the
        // word as message, and the empty text as failure 0 with a null message.
        assertEquals("[code -1, -1 \"forbiddenword\", 0 null]", got.subList(0, 3) + "");
        assertTrue(got.size() == 5 && got.get(4).startsWith("0 Failed to connect"));
        // Only the three submits made while the server was up were posted; "y" never reached it.
        assertEquals(3, rcv("/v2/comment/add").size());
    }

    @Test
    public void changyanSignsInOnceAndPagesTopics() throws Exception {
        set("open_sys_comment", false);
        set("open_changyan", true);
        // Content "9" of app 210 and "reportid:9" of app 1 must map to the same Changyan topic.
        loadTopicComments(a, true, 0, "9", 1, 10, 210, this);
        loadTopicComments(a, true, 0, "reportid:9", 1, 10, 1, this);
        long t = pages.get(0).topic_id;
        assertEquals(t, pages.get(1).topic_id);
        got.clear();
        // nobody to sign in: no list, no comment
        loadUserComments(a, "", 1, 10, this, this);
        submitComment(a, t, "one", 0, "9", 210, "", this);
        login("m1");
        submitComment(a, t, "two", 0, "9", 210, "m1", this);
        submitComment(a, t, "three", 0, "9", 210, "m1", this);
        loadUserComments(a, "", 1, 10, this, this);
        // Page 2 at size 1 of the two comments by m1 is "two", since they are listed newest first;
        // the page is not the first, hence "first false".
        loadTopicComments(a, false, t, "9", 2, 1, 210, this);
        set("open_changyan", false);
        // With Changyan turned off again this load reaches the error callback with an empty
        // message.
        loadTopicComments(a, false, t, "9", 1, 1, 210, this);
        assertEquals("[not in, 0 no account to sign in, code 0, code 0, mine three two, first false, error ]", got + "");
        TopicLoadResp p = pages.get(2);
        assertEquals(t + " 2 two", p.topic_id + " " + p.cmt_sum + " " + p.comments.get(0).content);
    }

    @Test
    public void likesCacheRoundTrip() throws Exception {
        Comment c = new Comment();
        c.comment_id = 5;
        // markLiked(c, null) makes a map {5=true} from the comment's id; it is saved under a key
        // built from 3 and 17.
        saveLikesCache(a, 3, 17, "", markLiked(c, null));
        await(() -> AppUtil.loadDataFromLocate(a, "comment_3_17_like") != null);
        // The read waits until the saving thread has finished, so it sees the whole saved map.
        await(() -> Kit.threadGone("save_comment_likes_cache"));
        // Records each message as "what obj"; the cache answers with what 101 and the map as obj.
        Handler h = new Handler(Looper.getMainLooper(), m -> got.add(m.what + " " + m.obj));
        readLikesCache(a, 3, 17, "", h);
        await(() -> got.size() > 0);
        assertEquals("[101 {5=true}]", got + "");
    }

    /**
     * Opens the options dialog for c, clicks entry item and returns how many entries it had: three
     * for one's own comment, two for another member's. The deleted callback records "deleted".
     */
    int option(Comment c, HashMap<Long, Boolean> reports, int item) {
        showCommentOptions(a, 0, "c1", 1, "s1", c, reports, () -> got.add("deleted"));
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        d.clickOnItem(item);
        return d.getItems().length;
    }

    static void toast(String text) throws Exception { await(() -> text.equals(ShadowToast.getTextOfLatestToast())); }

    @Test
    public void optionsDeleteOwnReportOnceReply() throws Exception {
        login("m1");
        send("mine", "m1");
        send("theirs", "m2");
        loadTopicComments(a, true, 0, "c1", 1, 10, 1, this);
        await(() -> pages.size() == 1);
        Comment theirs = pages.get(0).comments.get(0), mine = pages.get(0).comments.get(1);
        assertEquals(3, option(mine, null, 0));
        await(() -> got.contains("deleted"));
        // Deleting the same comment again reaches the server, which answers with the error shown
        // as a toast.
        option(mine, null, 0);
        toast("no such comment of this member");
        HashMap<Long, Boolean> reports = new HashMap<>();
        // The same reports map is passed each time; the second report of the comment is stopped
        // after its first entry and only toasts, so the server sees one report.
        assertEquals(2, option(theirs, reports, 0));
        toast("Thanks for your report");
        option(theirs, reports, 0);
        toast("You already reported this comment");
        assertEquals(1, rcv("/v2/comment/report").size());
        // A saved draft must reappear in the reply screen, and the nickname becomes its hint.
        CommentFloorListFourActivity.draft = "half";
        theirs.passport.nickname = "Bob";
        option(theirs, reports, 1);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        Bundle x = r.intent.getExtras();
        // Request code 500 plus topic, content, app and share-site ids are what the reply screen
        // needs to post.
        assertEquals("500 0 c1 1 s1", r.requestCode + " " + x.getLong("topic_id") + " " + x.getString("content_id")
                + " " + x.getInt("app_id") + " " + x.getString("share_site_id"));
        ActivityController<ReplyCommentActivity> rc = Robolectric.buildActivity(ReplyCommentActivity.class, r.intent).setup();
        // The reply layout is read by position: child 0 is the input field, child 1 the send
        // button.
        ViewGroup root = (ViewGroup) ((ViewGroup) rc.get().findViewById(android.R.id.content)).getChildAt(0);
        EditText in = (EditText) root.getChildAt(0);
        assertEquals("half @Bob", in.getText() + " " + in.getHint());
        in.setText("yes");
        root.getChildAt(1).performClick();
        await(() -> rc.get().isFinishing());
        // -1 is Activity.RESULT_OK, set once the reply was posted.
        assertEquals(-1, shadowOf(rc.get()).getResultCode());
        Map<String, String> p = rcv("/v2/comment/add").get(2);
        assertEquals(theirs.comment_id + " yes", p.get("replyid") + " " + p.get("content"));
        rc.destroy();
        // Finishing after a successful post clears the draft to "", not null.
        assertEquals("", CommentFloorListFourActivity.draft);
        // without system comments the reply page opens at once
        set("open_sys_comment", false);
        showCommentOptions(a, 0, "c1", 1, "s1", theirs, null, null);
        assertNotNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
