/*
 * Boots the app under Robolectric and checks several things in one pass. CmsCloudApplication has
 * started its libraries, and both the launcher intent and a newsdetail deep link resolve to
 * SplashActivity. Opening the link forwards to NewsDetailActivity with the item parsed from the
 * link, while a dialog shows from the stored update info.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.comment.AppForegroundTracker;
import com.drabetro.cloud.entities.NewItem;
import com.netease.youliao.newsfeeds.ui.core.NNewsFeedsUI;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void appComesUpAndADeepLinkOpensItsTargetAndOffersAnUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application class named in the manifest, so this also checks the
        // manifest wiring.
        assertTrue(app instanceof CmsCloudApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(x.app() instanceof CmsCloudApplication);
        // The news-feed UI configuration must include showRelated=true in articleFuncOption.
        assertTrue(NNewsFeedsUI.customConfigure.get("articleFuncOption").toString().contains("showRelated=true"));
        // The params query carries JSON; its siteid "2" is expected on the forwarded NewItem.
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("com.zsha.activity://newsdetail?params={\"appid\":1,\"siteid\":\"2\"}"));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Both intents resolve through the manifest's intent filters.
        for (Intent i : new Intent[]{main, in}) {
            assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(i, 0).activityInfo.name);
        }
        // Written with commit before the activity is built, so the startup code finds it and the
        // dialog asserted at the end shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("update_app", "{appversion:'6.8.0',minversion:'1.0'}").commit();
        // Counted relative to the current value because the tracker is a singleton shared across
        // tests.
        int created = AppForegroundTracker.getInstance().getCreatedCount();
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class, in).setup().get();
        // One activity creation adds exactly one to the tracker's count.
        assertEquals(created + 1, AppForegroundTracker.getInstance().getCreatedCount());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // siteid is a string both in the link and on NewItem.
        assertEquals("2", ((NewItem) next.getSerializableExtra("newItem")).getSiteid());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
