/*
 * Tests the presenter that loads a channel's programmes for one day from /v2/tv/programs into a
 * pull-to-refresh list with a loading view, gives each programme a status and posts programmes or
 * the channel on EventBus. The test registers itself on the bus, and onEvent records every event
 * in order. Times are built from the current second: the live programme runs from b to c, and s
 * and e bound the local day. open makes a presenter for a day and list style, and its list and
 * loading view replace the fields read by adapter, statuses and row.
 */
package com.drabetro.cloud.comment;

import static cms.CmsTestBase.*;
import static com.drabetro.cloud.entities.TvLivesDetailEntity.TvLivesProgramStatus.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cms.CmsServer;
import com.cmstopcloud.librarys.utils.CalendarUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.adapters.TvBroadcastProgramAdapter;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity.ContentItem;
import com.drabetro.cloud.receiver.TvBroadcastProgramReceiver;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.common.StateChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class TvBroadcastProgramPresenterTest {
    Context app = RuntimeEnvironment.getApplication();
    TimeZone zone = TimeZone.getDefault();
    List<Object> events = new ArrayList<>();
    TvBroadcastItemEntity channel = new TvBroadcastItemEntity();
    /**
     * now is in seconds; b, ten seconds back, is where the live programme starts and the
     * replayable first one ends.
     */
    long now = System.currentTimeMillis() / 1000, b = now - 10, s, e, c;
    PullToRefreshListView list;
    LoadingView loading;

    public void onEvent(Object o) {
        events.add(o);
    }

    /**
     * Channel 5 always starts with P1, replayable, from the start of the day to b, and the given
     * items follow it; channel 6 has an empty list.
     */
    String programs(String items) {
        return "{tv_programs:{'5':[{title:'P1',starttime:" + s + ",endtime:" + b + ",replay:true}," + items + "],'6':[]}}";
    }

    @Before
    public void setUp() throws Exception {
        // The local clock reads noon, so no test runs across midnight.
        TimeZone.setDefault(new SimpleTimeZone((int) (43200000 - now * 1000 % 86400000), "noon"));
        long[] day = CalendarUtils.getDayOfStartEndTimeStamp(Calendar.getInstance());
        s = day[0];
        e = day[1];
        // c, 100 s ahead and never past the end of the day, is where the live programme ends and
        // the next one starts.
        c = Math.min(now + 100, e);
        channel.setId(5);
        // Y starts before the day and is not shown, so the list holds three rows: P1 past, P2 live
        // and P3 ahead.
        serve(programs("{title:'P2',starttime:" + b + ",endtime:" + c + "},{title:'P3',starttime:" + c
                + ",endtime:" + (c + 99) + "},{title:'Y',starttime:" + (s - 99) + "}"));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The same state event that stops a presenter's timer and request (see the last test) is
        // posted before unregistering, so no presenter keeps running into the next test.
        EventBus.getDefault().post(new StateChangeEvent(1));
        EventBus.getDefault().unregister(this);
        CmsServer.stop();
        // clearCache is static, so it is called between tests to stop programmes loaded in one
        // test from being shown in the next.
        TvBroadcastProgramPresenter.clearCache();
        TimeZone.setDefault(zone);
    }

    void open(int daysAgo, int style) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        // The date entity is built from a calendar moved back daysAgo days, so 0 is today and 1 is
        // yesterday.
        TvBroadcastProgramPresenter p = new TvBroadcastProgramPresenter(app, new TvBroadcastDateEntity(app, day), channel);
        p.setListView(list = new PullToRefreshListView(app, null));
        p.setLoadingView(loading = new LoadingView(app));
        p.setListStyle(style);
        p.requestProgramList();
    }

    TvBroadcastProgramAdapter adapter() {
        return (TvBroadcastProgramAdapter) list.getRefreshableView().getAdapter();
    }

    List<Object> statuses() {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < adapter().getCount(); i++) {
            // Each row's status, in list order, so a whole list can be compared at once.
            l.add(adapter().getItem(i).getProgramStatus());
        }
        return l;
    }

    View row(int i) {
        return adapter().getView(i, null, list.getRefreshableView());
    }

    static String text(View v, int i) {
        return ((TextView) ((ViewGroup) v).getChildAt(i)).getText().toString();
    }

    long asked(long start) {
        // Counts the requests whose starttime equals start, which for s counts the loads of today.
        return CmsServer.received("/v2/tv/programs").stream().filter(q -> q.get("starttime").equals("" + start)).count();
    }

    @Test
    public void firstLoadShowsProgramsAndAnnouncesTheLiveOne() throws Exception {
        open(0, 1);
        await(0, () -> adapter().getCount() == 3);
        Map<String, String> q = CmsServer.received("/v2/tv/programs").get(0);
        // The request carries the channel id and the local day's start and end in seconds.
        assertEquals(Arrays.asList("5", "" + s, "" + e), Arrays.asList(q.get("id"), q.get("starttime"), q.get("endtime")));
        assertEquals("P2 Playing", text(row(1), 1) + " " + text(row(1), 2));
        assertEquals(Arrays.asList(ENABLE_LOOK_BACK, LIVE_IN, RESERVE), statuses());
        // Only the live programme is posted, once, on the first load.
        assertEquals(Arrays.asList(adapter().getItem(1)), events);
        assertEquals(View.GONE, loading.getVisibility());
        // A channel with a stream of its own is not switched to the programme.
        TvBroadcastProgramPresenter.clearCache();
        TvBroadcastItemEntity.Video v = new TvBroadcastItemEntity.Video();
        v.setUrl("http://v.example/c");
        channel.setVideo(Collections.singletonList(v));
        open(0, 1);
        // With a video URL of its own the channel gets LIVE instead of LIVE_IN, and no second
        // event is posted.
        await(0, () -> adapter().getCount() == 3);
        assertEquals(1, events.size());
        assertEquals(LIVE, adapter().getItem(1).getProgramStatus());
    }

    @Test
    public void laterLoadsCarryStatusesByStartAndMoveTheLiveMarker() throws Exception {
        open(0, 1);
        await(0, () -> adapter().getCount() == 3);
        // A click on the future P3 reserves it, and the reload below keeps its RESERVED status
        // because it still has the same start.
        row(2).performClick();
        events.clear();
        // The reload splits the live slot: P2 now ends 5 s after b and is past with no replay,
        // while N runs from there to c.
        serve(programs("{title:'P2',starttime:" + b + ",endtime:" + (b + 5) + "},{title:'N',starttime:" + (b + 5)
                + ",endtime:" + c + "},{title:'P3',starttime:" + c + "}"));
        await(1000, () -> adapter().getCount() == 4);
        assertEquals(Arrays.asList(ENABLE_LOOK_BACK, DISABLE_LOOK_BACK, LIVE_IN, RESERVED), statuses());
        // Only N, the new live programme, is posted after the reload.
        assertEquals(Arrays.asList(adapter().getItem(2)), events);
        // the same list, refreshed once the playing programme has ended, moves the marker on
        long t = System.currentTimeMillis() / 1000 + 3;
        serve(programs("{title:'N',starttime:" + b + ",endtime:" + t + "},{title:'P3',starttime:" + t + ",endtime:" + c + "}"));
        await(1000, () -> statuses().equals(Arrays.asList(ENABLE_LOOK_BACK, DISABLE_LOOK_BACK, LIVE_IN)));
    }

    @Test
    public void emptyListShowsNoDataAndEndsAccessType4ChannelToday() throws Exception {
        channel.setId(6);
        // Channel 6 has an empty list; access type 4 is the case in which an empty list for today
        // ends the channel.
        channel.setAccess_type(4);
        open(1, 1);
        await(0, () -> loading.getVisibility() == View.VISIBLE);
        // Yesterday's empty list shows the loading view and posts nothing.
        assertEquals(0, events.size());
        open(0, 1);
        await(0, () -> loading.getVisibility() == View.VISIBLE);
        assertEquals("No program list", text(loading, 0));
        // Today's empty list posts an item with status DESTROY.
        assertEquals(DESTROY, ((ContentItem) events.get(0)).getProgramStatus());
    }

    @Test
    public void failureKeepsShownItemsAndRetriesInAMinute() throws Exception {
        open(0, 1);
        await(0, () -> adapter().getCount() == 3);
        // Answers without programmes make the next load fail; the shown rows stay, and the retry
        // shows up as a second request for today.
        serve("{}");
        await(1000, () -> asked(s) >= 2);
        assertEquals(3, adapter().getCount());
        assertEquals(View.GONE, loading.getVisibility());
        channel.setId(7);
        open(0, 1);
        await(0, () -> loading.getVisibility() == View.VISIBLE);
        // A first load that fails shows the failure text in the loading view.
        assertEquals("Load failed, please retry", text(loading, 0));
    }

    @Test
    public void minuteRefreshOnlyForTodayInStyleOne() throws Exception {
        open(1, 1);
        await(0, () -> adapter().getCount() == 1);
        open(0, 2);
        await(0, () -> adapter().getCount() == 3);
        idle(120000);
        Thread.sleep(300);
        // Yesterday in style 1 and today in style 2 each ask once, and two idle minutes add no
        // refresh.
        assertEquals(2, CmsServer.received("/v2/tv/programs").size());
    }

    @Test
    public void clicksPostItemsAndReservationsSetAndCancelAlarms() throws Exception {
        open(0, 1);
        await(0, () -> adapter().getCount() == 3);
        row(2).performClick();
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = am.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Reserving P3 sets a wake-up alarm at its start, c seconds, given in milliseconds.
        assertEquals(c * 1000, alarm.triggerAtTime);
        alarm.operation.send();
        idle(0);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // The alarm's notification opens a screen with the channel as itemEntity and the
        // receiver's class name as "class".
        assertEquals(5, ((TvBroadcastItemEntity) open.getSerializableExtra("itemEntity")).getId());
        assertEquals(TvBroadcastProgramReceiver.class.getName(), open.getStringExtra("class"));
        row(2).performClick();
        // A second click on the reserved row cancels the alarm.
        assertEquals(0, am.getScheduledAlarms().size());

        events.clear();
        ContentItem p1 = adapter().getItem(0), p2 = adapter().getItem(1), p3 = adapter().getItem(2);
        row(1).performClick();
        row(0).performClick();
        // Two rows are set to BACK_LIVE by hand before the last click, so the expected lists show
        // what each click posts and which statuses it resets.
        p1.setProgramStatus(BACK_LIVE);
        p3.setProgramStatus(BACK_LIVE);
        row(0).performClick();
        assertEquals(Arrays.asList(p2, p2, channel, p1, channel), events);
        assertEquals(Arrays.asList(BACK_LIVE, LIVE, ENABLE_LOOK_BACK), statuses());
    }

    @Test
    public void stateChangeOneStopsTheTimerAndTheRequest() throws Exception {
        open(0, 1);
        await(0, () -> adapter().getCount() == 3);
        // The first presenter is stopped after its load, and the second is stopped before its
        // response can be used.
        EventBus.getDefault().post(new StateChangeEvent(1));
        open(1, 1);
        EventBus.getDefault().post(new StateChangeEvent(1));
        idle(120000);
        Thread.sleep(500);
        idle(0);
        // The second list stays empty, and today's range was asked for only once, so neither a
        // reply nor a minute refresh went through.
        assertEquals(0, adapter().getCount());
        assertEquals(1, asked(s));
    }
}
