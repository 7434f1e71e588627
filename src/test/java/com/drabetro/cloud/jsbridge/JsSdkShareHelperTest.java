/*
 * Checks JsSdkShareHelper from the call through to its notice. Direct share types go straight to
 * one platform, and other types open a chooser that depends on the nav_type preference. Every
 * outcome ends in a notification whose text tells success, cancel, a missing client or failure.
 * Shares are read back in call order from ShareSDK.SHARED and from the names that shared()
 * collects, points requests from the server paths that rcv() records, and the notice through
 * notice(). login, a, prefs, shared, rcv and await are inherited from CmsCase.
 */
package com.drabetro.cloud.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.os.Looper;
import android.widget.GridView;

import com.drabetro.cloud.comment.CmsCase;
import com.zsha.activity.R;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;

import cn.sharesdk.framework.*;

public class JsSdkShareHelperTest extends CmsCase {
    static final String U = "http://s.example/1";
    /**
     * Only their simple names match the client-missing errors, so the expected texts below hold
     * only if the helper tells these errors apart by name.
     */
    static class WechatClientNotExistException extends Exception {}
    static class QQClientNotExistException extends Exception {}
    static class GooglePlusClientNotExistException extends Exception {}
    static class YixinClientNotExistException extends Exception {}
    static class KakaoTalkClientNotExistException extends Exception {}
    static class KakaoStoryClientNotExistException extends Exception {}
    static class WhatsAppClientNotExistException extends Exception {}

    /**
     * Runs the main looper forward by the given seconds and then returns the text of the helper's
     * notification with this id, or null once it is gone. With 0 seconds only work that is already
     * due runs, and the + "" turns a null text into the string null.
     */
    String notice(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(165191050);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT) + "";
    }

    @Test
    public void directTypesShareAskPointsAndNotify() throws Exception {
        login("m1");
        JsSdkShareHelper h = new JsSdkShareHelper(a);
        // Types 1, 6, 22, 23 and 24 each reach one platform directly, in the order the next
        // assertion lists them.
        for (int t : new int[]{1, 6, 22, 23, 24}) {
            h.share(t, U, "http://s.example/i.png", "T", "C", 1);
        }
        assertEquals("SinaWeibo QZone Wechat WechatMoments QQ ", shared());
        // The third share (type 22, Wechat) carries the title, text, url and image as given, with
        // shareType 4.
        Platform.ShareParams sp = ShareSDK.SHARED.get(2).shared;
        assertEquals("T C http://s.example/1 http://s.example/i.png 4", sp.title + " " + sp.text + " " + sp.url + " " + sp.imageUrl + " " + sp.shareType);
        assertEquals("Share completed", notice(0));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice's tap intent is built immutable.
        assertTrue(shadowOf(shadowOf(nm).getNotification(165191050).contentIntent).isImmutable());
        // Two seconds later the notice has been removed again.
        assertNull(notice(2));
        // Each of the five shares earns its own points request.
        await(() -> rcv("/v2/integarl/add").size() == 5);
        // an image that is no web url becomes the app icon
        h.shareToQq("u", "pic.png", "T", "C");
        // Index 5 is this sixth share, and a non-empty file at imagePath shows the icon was
        // written to disk.
        assertTrue(new File(ShareSDK.SHARED.get(5).shared.imagePath).length() > 0);
    }

    @Test
    public void otherTypesOpenPanelByNavType() throws Exception {
        login("m1");
        JsSdkShareHelper h = new JsSdkShareHelper(a);
        // Type 0 is not a direct type, so it opens the share dialog with a grid of seven
        // platforms; the trailing 3 is the app id.
        h.share(0, U, "", "T", "C", 3);
        GridView g = ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
        assertEquals(7, g.getCount());
        // The first grid cell shares to Wechat.
        g.performItemClick(null, 0, 0);
        assertEquals("Wechat ", shared());
        // points only for the grid's share, under the given app id
        await(() -> rcv("/v2/tj/content").size() == 1);
        assertEquals("3", rcv("/v2/tj/content").get(0).get("appid"));
        // Still a single points request for the one grid share.
        assertEquals(1, rcv("/v2/integarl/add").size());
        // With nav_type 1, the non-direct type 2 opens an AlertDialog list instead of the grid,
        // and its item 2 shares to QQ.
        prefs.edit().putInt("nav_type", 1).commit();
        h.share(2, U, "", "T", "C", 3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Wechat QQ ", shared());
    }

    @Test
    public void noticeForEachFailureKindAndCancel() throws Exception {
        Throwable[] err = {null};
        // answers as soon as it gets a listener
        Platform p = new Platform("Wechat") {
            public void setPlatformActionListener(PlatformActionListener l) {
                // A null error makes the platform report a cancel, and any other throwable goes to
                // onError.
                if (err[0] == null) {
                    l.onCancel(this, 9);
                } else {
                    l.onError(this, 9, err[0]);
                }
            }
        };
        // Pairs of an error and the expected notice text: even slots feed err[0], odd slots hold
        // the text.
        Object[] cases = {null, "Share cancelled", new WechatClientNotExistException(), "WeChat is not installed",
                new QQClientNotExistException(), "QQ is not installed",
                new GooglePlusClientNotExistException(), "Google+ is not installed",
                new YixinClientNotExistException(), "Yixin is not installed",
                new KakaoTalkClientNotExistException(), "KakaoTalk is not installed",
                new KakaoStoryClientNotExistException(), "KakaoStory is not installed",
                new WhatsAppClientNotExistException(), "WhatsApp is not installed", new RuntimeException(), "Share failed"};
        JsSdkShareHelper h = new JsSdkShareHelper(a);
        for (int i = 0; i < cases.length; i += 2) {
            err[0] = (Throwable) cases[i];
            // The platform answers as soon as shareWithPlatform sets its listener, and notice(0)
            // then lets any posted work run.
            h.shareWithPlatform(p, new Platform.ShareParams(), "u", "http://i", "T", "C");
            assertEquals(cases[i + 1], notice(0));
        }
        // a platform that is missing shares nothing and tells nothing
        notice(2);
        // Removing the name from ShareSDK.NAMES makes Wechat unavailable to the helper.
        ShareSDK.NAMES.remove("Wechat");
        h.shareToWechat("u", "http://i", "T", "C");
        assertNull(notice(0));
    }
}
