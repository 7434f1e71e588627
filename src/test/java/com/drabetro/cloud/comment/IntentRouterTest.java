package com.drabetro.cloud.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks how IntentRouter turns custom-scheme links into a Bundle and how that Bundle picks and
 * starts an activity from the application context. It also covers the TV result intent that keeps
 * only two extras.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentRouterTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Only links with this scheme are routed; others give an empty Bundle.
     */
    static final String L = "com.zsha.activity://";

    /**
     * The link goes in as the intent's data URI, which is where getBundleFromIntent reads it.
     */
    static Bundle parse(String uri) {
        return IntentRouter.getBundleFromIntent(new Intent(null, Uri.parse(uri)));
    }

    /**
     * Every start must carry FLAG_ACTIVITY_NEW_TASK, since it is started from the application
     * rather than an activity; returns null when nothing was started.
     */
    Intent open(Bundle b) {
        IntentRouter.openFromIntent(app, new Intent().putExtras(b));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next == null || (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return next;
    }

    @Test
    public void newsdetailGivesTheItemAndOpensTheDetail() {
        Intent next = open(parse(L + "newsdetail?params={\"appid\":3,\"siteid\":\"5\"}"));
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The item is filled from params; with appid 3 the content id reads "0", with appid 1 it
        // stays null.
        assertEquals("0", ((NewItem) next.getSerializableExtra("newItem")).getContentid());
        assertEquals(6, next.getIntExtra("openType", 0));
        assertNull(((NewItem) parse(L + "newsdetail?params={\"appid\":1}").get("newItem")).getContentid());
        // Unparsable params leave no item, and a Bundle without an item starts nothing.
        Bundle bad = parse(L + "newsdetail?params={oops");
        assertNull(bad.get("newItem"));
        assertNull(open(bad));
    }

    @Test
    public void appGivesTheMenuAndOpensTheContainersOtherLinksNothing() {
        Intent next = open(parse(L + "app?params={\"name\":\"Live\"}"));
        assertEquals("Live", ((MenuEntity) next.getSerializableExtra("MenuEntity")).getName());
        // For "app" a bad params value still opens the containers screen, only without a
        // MenuEntity.
        next = open(parse(L + "app?params=oops"));
        assertEquals(FindNewsContainersActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getSerializableExtra("MenuEntity"));
        assertNull(open(parse(L + "other?params={}")));
        assertTrue(parse("http://app?params={}").isEmpty());
        assertTrue(parse(L + "app").isEmpty());
        assertTrue(IntentRouter.getBundleFromIntent(new Intent()).isEmpty());
        assertNull(open(new Bundle()));
    }

    @Test
    public void tvResultCopiesOnlyItemAndClass() {
        TvBroadcastItemEntity item = new TvBroadcastItemEntity();
        Intent in = new Intent().putExtra("itemEntity", item).putExtra("class", "C").putExtra("x", 1);
        Bundle out = IntentRouter.buildTvBroadcastResult(in).getExtras();
        // Extras other than itemEntity and class, such as x, are dropped.
        assertEquals(2, out.size());
        assertSame(item, out.get("itemEntity"));
        assertEquals("C", out.getString("class"));
        // Without an item the result intent has no extras at all.
        assertNull(IntentRouter.buildTvBroadcastResult(new Intent().putExtra("class", "C")).getExtras());
    }
}
