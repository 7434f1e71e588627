/*
 * Tests for NewsWebHelper, which handles the custom url schemes tapped inside news pages and sets
 * up the detail web view. handleUrlScheme turns links into numbered action codes passed to a
 * callback, posts audio service events on the default EventBus, starts players or shows toasts.
 * The test subscribes to the bus and records events in seen, next to the callback codes. Other
 * tests open the real detail screen, drive its WebViewClient, and check the scripts run in the
 * page and the requests the CmsCase server receives.
 */
package com.drabetro.cloud.comment;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.zsha.activity.R;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class NewsWebHelperTest extends CmsCase {
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> seen = new ArrayList<>();

    /**
     * EventBus subscriber that records each audio service event by type name in the same list as
     * the action codes, so their order can be checked.
     */
    public void onEvent(EBAudioServiceEntity e) {
        seen.add(e.type.name());
    }

    {
        // Each test instance subscribes, and tearDown unsubscribes it so events from later tests
        // do not reach it.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes each url for an item with the given app id; a negative id passes no item at all. The
     * callback records "type:id".
     */
    private void open(int appId, String... urls) {
        NewItem item = new NewItem();
        item.setAppid(appId);
        for (String url : urls) {
            NewsWebHelper.handleUrlScheme(page, appId < 0 ? null : item, url, (type, id) -> seen.add(type + ":" + id));
        }
    }

    @Test
    public void pageLinksGiveActionCodes() {
        open(1, "cmscloudshare://", "cmscloudpraise://", "cmscloudcollect://", "cmscloudcomments://",
                "cmscloudvideo://v9", "cmscloudaudio://a3");
        // Share, praise, collect and comments give codes 1 to 4 with no id. Video and audio give 5
        // and 6 with the text after the scheme as id, and each follows a SERVICE_RELEASE event.
        assertEquals(asList("1:null", "2:null", "3:null", "4:null", "SERVICE_RELEASE", "5:v9", "SERVICE_RELEASE",
                "6:a3"), seen);
        // other items, related links and links without an id do nothing
        seen.clear();
        open(2, "cmscloudshare://");
        open(-1, "cmscloudshare://");
        // A related link, even one wrapping a share link, and an audio link with no id do nothing
        // and show no toast.
        open(4, "cmscloudrelate://cmscloudshare://", "cmscloudaudio://");
        assertNull(ShadowToast.getTextOfLatestToast());
        // A video link with no id shows "Source error" instead.
        open(5, "cmscloudvideo://");
        assertTrue(seen.isEmpty());
        assertEquals("Source error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerLinkOpensViewIntent() {
        // The player scheme is stripped and the rest opens a view intent. An mp4 url gets the
        // video/mp4 type, and an m3u8 stream gets no type.
        open(1, "cloudcmstopvideo://http://h/a.mp4");
        Intent mp4 = shadowOf(page).getNextStartedActivity();
        assertEquals(asList(Intent.ACTION_VIEW, "http://h/a.mp4", "video/mp4"),
                asList(mp4.getAction(), mp4.getDataString(), mp4.getType()));
        open(4, "cloudcmstopvideo://http://h/live.m3u8");
        Intent live = shadowOf(page).getNextStartedActivity();
        assertEquals("http://h/live.m3u8", live.getDataString());
        assertNull(live.getType());
        // Each player link also adds one entry to seen.
        assertEquals(2, seen.size());
    }

    /** Keeps every script that a web view runs. */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        static final List<String> RUN = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            RUN.add(script);
        }
    }

    /** The detail screen of the article, its page loaded. */
    static WebViewClient detail(NewItem item) throws Exception {
        Activity screen = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("newItem", item)).setup().get();
        CmsWebView web = (CmsWebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Waits for the screen to load its html into the web view before driving the client.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Finishing the page runs the state scripts, which the Scripts shadow keeps in RUN.
        client.onPageFinished(web, null);
        return client;
    }

    @Test
    @Config(shadows = Scripts.class)
    public void detailScreenSharesCollectsAndPraisesFromItsPage() throws Exception {
        Scripts.RUN.clear();
        // Logged in as m1, so collect and praise reach the server.
        login("m1");
        NewItem item = new NewItem();
        item.setAppid(1);
        item.setContentid("1001");
        item.setSiteid("10001");
        WebViewClient page = detail(item);
        page.shouldOverrideUrlLoading(null, "cmscloudshare://");
        // Share opens the share dialog, and picking a platform records the share for content 1001.
        ShadowDialog.getLatestDialog().findViewById(R.id.weibo_share).performClick();
        await(() -> rcv("/v2/tj/content").size() == 1);
        assertEquals("1001", rcv("/v2/tj/content").get(0).get("contentid"));
        page.shouldOverrideUrlLoading(null, "cmscloudcollect://");
        page.shouldOverrideUrlLoading(null, "cmscloudpraise://");
        await(() -> rcv("/v2/collect/add").size() == 1);
        // Scripts 1 and 2 show the starting state, not collected and not praised. After collect
        // and praise, scripts 7 and 8 show the new state.
        assertEquals(asList("uncollect()", "unpraise()", "collected()", "praised()"),
                asList(Scripts.RUN.get(1), Scripts.RUN.get(2), Scripts.RUN.get(7), Scripts.RUN.get(8)));
        // reopened, the article is still collected and praised; a second collect tap cancels
        Scripts.RUN.clear();
        detail(item).shouldOverrideUrlLoading(null, "cmscloudcollect://");
        assertEquals(asList("collected()", "praised()", "uncollect()"), asList(Scripts.RUN.get(1), Scripts.RUN.get(2), Scripts.RUN.get(7)));
        await(() -> rcv("/v2/collect/cancel").size() == 1);
    }

    @Test
    public void setupRunsSizeStateAndLinkScripts() {
        // This web view records scripts in seen instead of running them.
        CmsWebView web = new CmsWebView(page) {
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                seen.add(script);
            }
        };
        OldNewsDetailBottomView bottom = new OldNewsDetailBottomView(page);
        bottom.setData(null, web, true);
        NewItem item = new NewItem();
        // Size 3 gives biggerSize() and size 7 gives middleSize(). Each setupWebView reads the
        // bottom view's collect and praise state at the time of the call.
        for (int size : new int[]{3, 7}) {
            PreferenceManager.getDefaultSharedPreferences(page).edit().putInt("FIVE_TEXT_SIZE", size).commit();
            NewsWebHelper.setupWebView(page, item, web, bottom);
            bottom.setData(null, web, false);
            bottom.setPraised(true);
        }
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The first setup runs the size script, the bottom view's state, three key scripts, and
        // then, at index 6, the script that makes links open in the same frame.
        assertEquals(asList("biggerSize()", "collected()", "unpraise()", "setClientKey('510001')", "setTemplateKey(5)",
                "setLayoutNavKey(5)"), seen.subList(0, 6));
        assertTrue(seen.get(6).contains("link.setAttribute('target','_self')"));
        // The second setup, after the state change, runs middle size, not collected and praised.
        assertEquals(asList("middleSize()", "uncollect()", "praised()"), seen.subList(7, 10));
        NewsWebHelper.setupWebView(page, null, web, bottom);
        // With no item, setup runs only the size and link scripts. They sit at 14 and 15, right
        // after the second setup's seven scripts.
        assertEquals(asList("middleSize()", seen.get(6)), seen.subList(14, 16));
    }
}
