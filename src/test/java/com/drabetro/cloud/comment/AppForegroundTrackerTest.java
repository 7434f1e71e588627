/*
 * Checks, through a real lifecycle-callback registration, what the tracker posts on the EventBus
 * and when it reports a start to the test server. onEvent collects each posted EBFloatVideoEntity
 * code in order. The test then drives two Robolectric activities through stop, restart and
 * destroy. Between steps it backdates the tracker's private background timestamp, so the time-away
 * rule can be checked without real waiting. Registration must come first and unregistration after
 * each test, because EventBus.getDefault() is process-wide and would otherwise keep delivering to
 * old test instances.
 */
package com.drabetro.cloud.comment;

import android.app.Activity;
import android.app.Application;

import cms.CmsTestBase;
import cms.CmsServer;

import com.zt.player.EBFloatVideoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppForegroundTrackerTest extends CmsTestBase {
    /**
     * Codes in the order they were posted, compared as a whole list at the end, so an extra or
     * reordered event fails the test.
     */
    List<Integer> events = new ArrayList<>();

    public void onEvent(EBFloatVideoEntity e) {
        events.add(e.code);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void backgroundForegroundAndDestroyAreReported() throws Exception {
        EventBus.getDefault().register(this);
        // ctx comes from CmsTestBase; the cast holds because Robolectric's application context is
        // the Application that owns lifecycle callbacks.
        Application app = (Application) ctx;
        // A tracker of its own, so counts left by other tests do not matter.
        app.unregisterActivityLifecycleCallbacks(AppForegroundTracker.getInstance().getLifecycleCallbacks());
        AppForegroundTracker tracker = new AppForegroundTracker();
        app.registerActivityLifecycleCallbacks(tracker.getLifecycleCallbacks());
        // setup() runs create, start and resume, so both activities count as created and started
        // before any step below.
        ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).setup();
        // Only a stops while b is still started, so the app stays in the foreground and nothing
        // may be posted yet.
        a.pause().stop();
        assertTrue(events.isEmpty());
        // Now no activity is started: 1391 appears exactly once, marking the move to background.
        b.pause().stop();
        assertEquals(Arrays.asList(1391), events);
        // Backdating the field by 10 s stands in for ten seconds spent in the background.
        ReflectionHelpers.setField(tracker, "backgroundTimestamp", System.currentTimeMillis() - 10000);
        b.restart();
        b.stop();
        // settle() gives any asynchronous upload time to arrive, so the empty check below means
        // none was sent, not that one was still in flight.
        settle();
        assertTrue(CmsServer.received("/v2/tj/start").isEmpty());
        // Backdated by 30 s this time; the restart that follows must produce exactly one start
        // report, so the threshold lies between 10 s and 30 s.
        ReflectionHelpers.setField(tracker, "backgroundTimestamp", System.currentTimeMillis() - 30000);
        b.restart();
        await(() -> CmsServer.received("/v2/tj/start").size() == 1);
        // Destroying a leaves one created activity; getCreatedCount counts activities created but
        // not yet destroyed.
        a.destroy();
        assertEquals(1, tracker.getCreatedCount());
        b.stop().destroy();
        // Trace: stop b 1391, restart 1392, stop 1391, restart 1392, stop 1391, then destroying
        // the last created activity adds 1389.
        assertEquals(Arrays.asList(1391, 1392, 1391, 1392, 1391, 1389), events);
        // A second start report follows the final destroy; the settle after it confirms that no
        // third one comes.
        await(() -> CmsServer.received("/v2/tj/start").size() == 2);
        settle();
        assertEquals(2, CmsServer.received("/v2/tj/start").size());
        assertEquals("start", CmsServer.received("/v2/tj/start").get(1).get("type"));
    }
}
