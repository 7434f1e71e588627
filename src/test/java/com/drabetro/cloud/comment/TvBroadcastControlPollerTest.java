/*
 * Tests the poller that asks the CMS control endpoint for a channel's control URL and switches a
 * shared player to it. The poll helper builds an item and starts a poller for it, and every poller
 * is kept so tearDown can release it and stop the server. The polls helper counts the requests the
 * server recorded for one id, and the tests use it to time the one-second repeat, the stop on
 * release and the skipping of items whose play_control is 0.
 */
package com.drabetro.cloud.comment;

import static cms.CmsTestBase.*;
import static org.junit.Assert.*;

import android.content.Context;

import cms.CmsServer;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.TvPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TvBroadcastControlPollerTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Every poller made by poll goes here, so tearDown releases it even when an assertion fails
     * part way through a test.
     */
    List<TvBroadcastControlPoller> pollers = new ArrayList<>();

    @After
    public void tearDown() {
        pollers.forEach(TvBroadcastControlPoller::release);
        CmsServer.stop();
    }

    /**
     * Returns the item so the test can check isControled and the stored control URL after the
     * poller has run.
     */
    TvBroadcastItemEntity poll(TvPlayerView player, int id, int control) {
        TvBroadcastItemEntity item = new TvBroadcastItemEntity();
        item.setId(id);
        item.setPlay_control(control);
        pollers.add(new TvBroadcastControlPoller(app, player, item));
        return item;
    }

    static long polls(String id) {
        // Filters the recorded query maps of /v2/tv/control by their id parameter, so pollers of
        // different channels are counted apart.
        return CmsServer.received("/v2/tv/control").stream().filter(q -> q.get("id").equals(id)).count();
    }

    @Test
    public void pollsEachSecondAndSwitchesThePlayer() throws Exception {
        serve("{tv_control:{'7':{control_url:'B'}}}");
        TvPlayerView player = new TvPlayerView(app);
        player.changeVideoPath("A");
        TvBroadcastItemEntity item = poll(player, 7, 1);
        pollers.get(0).requestControlUrl();
        await(0, () -> "B".equals(player.getVideoUrl()));
        // The player was playing A, so the switch to B leaves it both playing and preparing the
        // new stream.
        assertTrue(player.isPlaying() && player.isPreparing());
        assertTrue(item.isControled());
        assertEquals("B", item.getControl_url());
        // At 999 ms the second poll is not yet due, so only the first request is counted.
        idle(999);
        Thread.sleep(200);
        assertEquals(1, polls("7"));
        await(1, () -> polls("7") == 2);
        pollers.get(0).release();
        Thread.sleep(200);
        // n is read after a short sleep, so a request already on its way is counted before the
        // five idle seconds that must add none.
        long n = polls("7");
        idle(5000);
        Thread.sleep(200);
        assertEquals(n, polls("7"));
    }

    @Test
    public void switchesOnlyToNewUrlsOutsidePlaybackAndKeepsPollingOnFailure() throws Exception {
        serve("{tv_control:{'7':{control_url:'B'},'9':{control_url:'B'}}}");
        TvPlayerView player = new TvPlayerView(app);
        player.changeVideoPath("A", false);
        // play_control 0: this channel is never requested, as the last assertion shows.
        poll(player, 6, 0);
        // Channel 8 is missing from the served data, and its poller still asks a second time.
        poll(player, 8, 1);
        TvBroadcastItemEntity back = poll(player, 7, 1);
        // While this item is in playback it is polled but the player keeps A, and the switch
        // happens only once the flag is cleared.
        back.setPlayBack(true);
        pollers.forEach(TvBroadcastControlPoller::requestControlUrl);
        await(100, () -> polls("7") >= 2 && polls("8") >= 2);
        assertEquals("A", player.getVideoUrl());
        back.setPlayBack(false);
        await(100, () -> "B".equals(player.getVideoUrl()));
        assertFalse(player.isPlaying() || player.isPreparing());
        // Channel 9 also maps to B, which the player already shows, so its item is not marked
        // controlled.
        TvBroadcastItemEntity same = poll(player, 9, 1);
        pollers.get(3).requestControlUrl();
        await(100, () -> polls("9") >= 2);
        assertFalse(same.isControled());
        assertEquals(0, polls("6"));
    }
}
