/*
 * Tests for ShareDialogs: the share dialog, the more-actions dialog with brightness, font size and
 * copy link, and the action grids of the two detail bottom views. Each test logs in as m1 and uses
 * one NewsDetailEntity set up in entity. It checks the dialog's views, the platforms shared()
 * reports, the requests the CmsCase server receives, and the StatsCollector's pending logs. Those
 * logs are cleared first because the collector is a singleton.
 */
package com.drabetro.cloud.comment;

import static org.junit.Assert.*;
import static com.drabetro.cloud.comment.ShareDialogs.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Process;
import android.provider.Settings;
import android.widget.*;

import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.*;
import com.drabetro.cloud.upload.StatsCollector;
import com.drabetro.cloud.views.*;
import com.drabetro.cloud.webview.CmsWebView;
import com.zsha.activity.R;

import org.junit.*;
import org.robolectric.shadows.*;

import java.util.List;

import cn.sharesdk.framework.ShareSDK;

public class ShareDialogsTest extends CmsCase {
    static final String U = "http://s.example/1", P = "http://page.example/1";
    final NewsDetailEntity e = new NewsDetailEntity();
    /**
     * The collector's own list, so share logs show up here as they are added.
     */
    final List<String> logs = StatsCollector.getInstance().pendingLogs;

    @Before
    public void entity() {
        login("m1");
        e.setShare_url(U);
        e.setContentid("c1");
        e.appId = 1;
        logs.clear();
    }

    /**
     * Clipboard text as a string; + "" turns null into "null".
     */
    String clip() { return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText() + ""; }

    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    GridView grid() { return dialog().findViewById(R.id.share_gridview); }

    @Test
    public void shareDialogSharesAndRecords() throws Exception {
        // Removing a platform from ShareSDK.NAMES hides its button: visibility 8 is GONE and 0 is
        // VISIBLE.
        ShareSDK.NAMES.remove("QQ");
        showShareDialog(a, e);
        Dialog d = dialog();
        assertEquals(8, d.findViewById(R.id.qq_share).getVisibility());
        assertEquals(0, d.findViewById(R.id.wechat_share).getVisibility());
        // Picking a platform closes the dialog, shares once, awards share points to m1 and records
        // the share for content c1 with app id 1.
        d.findViewById(R.id.weibo_share).performClick();
        assertFalse(d.isShowing());
        assertEquals("SinaWeibo ", shared());
        await(() -> rcv("/v2/integarl/add").size() == 1 && rcv("/v2/tj/content").size() == 1);
        assertEquals("[{memberid=m1, action=SYS_SHARE}]", rcv("/v2/integarl/add") + "");
        assertEquals("[{contentid=c1, appid=1, type=share}]", rcv("/v2/tj/content") + "");
        assertTrue(logs.get(0).contains("\"action\":\"share\"") && logs.get(0).contains(U));
    }

    /**
     * Sets the app's WRITE_SETTINGS app-op, which decides whether the brightness bar may change
     * system brightness.
     */
    void write(int mode) {
        AppOpsManager ops = (AppOpsManager) a.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), a.getPackageName(), mode);
    }

    @Test
    public void moreActionsCopyLinkBrightnessFontSize() throws Exception {
        CmsWebView web = new CmsWebView(a);
        FiveNewsDetailTopView top = new FiveNewsDetailTopView(a);
        top.setData(e, web);
        ContentResolver cr = a.getContentResolver();
        String light = Settings.System.SCREEN_BRIGHTNESS;
        Settings.System.putInt(cr, light, 100);
        write(AppOpsManager.MODE_ERRORED);
        showMoreActionDialog(a, top);
        Dialog d = dialog();
        SeekBar bar = d.findViewById(R.id.light_seek_bar);
        // The bar starts at the current system brightness.
        assertEquals(100, bar.getProgress());
        // no write permission: a drag opens its page, nothing is saved
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS + " package:com.zsha.activity", i.getAction() + " " + i.getData());
        bar.setProgress(30);
        assertEquals(100, Settings.System.getInt(cr, light));
        // Once the permission is allowed, moving the bar writes its value straight to system
        // brightness.
        write(AppOpsManager.MODE_ALLOWED);
        bar.setProgress(60);
        assertEquals(60, Settings.System.getInt(cr, light));
        // Big font runs bigSize() in the web view given to the top view.
        d.findViewById(R.id.big_font_size).performClick();
        assertEquals("bigSize()", shadowOf(web).getLastEvaluatedJavascript());
        // Copy link puts the share url U on the clipboard, closes the dialog and shows a toast.
        d.findViewById(R.id.copy_link).performClick();
        assertFalse(d.isShowing());
        assertEquals("http://s.example/1 Copied to clipboard", clip() + " " + ShadowToast.getTextOfLatestToast());
        // with no entity and no page yet, the clipboard keeps what it had
        copyLink(a, null, web);
        assertEquals("http://s.example/1", clip());
        // a loaded web page gives its own url
        web.loadUrl(P);
        shadowOf(web).getWebViewClient().onPageFinished(web, P);
        copyLink(a, e, web);
        assertEquals(P, clip());
        // App id 2 hides the font row.
        e.appId = 2;
        showMoreActionDialog(a, top);
        assertEquals(8, dialog().findViewById(R.id.font_layout).getVisibility());
    }

    @Test
    public void actionGridSharesCopiesAndCollects() throws Exception {
        e.appId = 0;
        e.setUrl(P);
        NewItem item = new NewItem();
        item.setContentid("c1");
        FiveNewsDetailBottomView bottom = new FiveNewsDetailBottomView(a);
        bottom.setData(item, null, false);
        // With a bottom view the grid has eight cells. With none it has seven.
        showFiveActionDialog(a, e, bottom);
        GridView g = grid();
        assertEquals(8, g.getCount());
        // the font cell steps the saved detail text size from middle to big, and shows it
        g.getAdapter().getView(7, null, g).performClick();
        assertEquals("Font size: Large 2", ((TextView) g.getAdapter().getView(7, null, g)).getText() + " "
                + SharePreferenceHelper.getNewsDetailFontSize(a));
        // Clicking every cell shares to five platforms in order, copies the share url U rather
        // than the page url P, and marks the bottom view collected.
        for (int i = 0; i < 8; i++) { g.performItemClick(null, i, i); }
        assertEquals("Wechat WechatMoments SinaWeibo QQ QZone ", shared());
        assertEquals(U, clip());
        // an unknown code shares nothing but is recorded; app id 0 earns no points
        shareToPlatform(a, e, 6);
        // Six content records: five platform shares plus the unknown code.
        await(() -> rcv("/v2/tj/content").size() == 6);
        assertEquals(0, rcv("/v2/integarl/add").size());
        // The sixth log carries the page url P.
        assertTrue(logs.get(5).contains(P));
        assertTrue(bottom.isCollected());
        await(() -> rcv("/v2/collect/add").size() == 1);
        OldNewsDetailBottomView old = new OldNewsDetailBottomView(a);
        old.setData(item, null, true);
        // In the old bottom view's grid, cell 6 toggles collect, so the collected item is
        // uncollected and a cancel reaches the server.
        showOldActionDialog(a, e, old);
        grid().performItemClick(null, 6, 6);
        assertFalse(old.isCollected());
        await(() -> rcv("/v2/collect/cancel").size() == 1);
        showFiveActionDialog(a, e, null);
        assertEquals(7, grid().getCount());
    }
}
