/*
 * Loads the schedule for one broadcast item and date range into a pull-to-refresh list, and
 * decides which program is live, replayable or reserved. requestProgramList fetches the list, and
 * mergeProgramList compares it with the previous list kept in the static programListCache under
 * cacheKey, carrying statuses over by start time and posting ContentItem events when the live
 * program changes. While the range covers today and listStyle is 1, the request repeats every 60
 * seconds through messageHandler. Program clicks post playback events or set and cancel
 * AlarmManager reminders. Reservation flags load asynchronously through ReversedCacheStore into
 * the adapter, and a StateChangeEvent with state 1 cancels pending work and unregisters from
 * EventBus.
 */
package com.drabetro.cloud.comment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.TvBroadcastProgramAdapter;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity;
import com.drabetro.cloud.receiver.TvBroadcastProgramReceiver;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.common.StateChangeEvent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.CalendarUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.zsha.activity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class TvBroadcastProgramPresenter implements TvBroadcastProgramAdapter.ProgramClickListener {
    /**
     * Static and shared by every presenter. mergeProgramList writes to it,
     * markOtherBackLiveAsReplay scans all its lists, and findLiveInItem reads today's list; only
     * clearCache empties it.
     */
    public static Map<String, List<TvLivesDetailEntity.ContentItem>> programListCache = new HashMap<>();
    private Context context;
    private PullToRefreshListView listView;
    private TvBroadcastDateEntity dateEntity;
    private TvBroadcastItemEntity itemEntity;
    /**
     * The constructor extends this to "TvBroadcast_<id>_<start>_<end>". For example, id 12, start
     * 1000 and end 2000 give "TvBroadcast_12_1000_2000". The same key also stores the last refresh
     * time through XmlUtils.
     */
    private String cacheKey = "TvBroadcast";
    private LoadingView loadingView;
    private HashMap<Long, Boolean> reversedMap;
    private TvBroadcastProgramAdapter adapter;
    private OpenCmsClient requestClient;
    /**
     * A value of 1 enables the 60-second auto refresh and a white loading background; any other
     * value uses black and no auto refresh.
     */
    private int listStyle = 1;
    /**
     * Bound to the constructing thread. It receives the what-101 reply from ReversedCacheStore and
     * runs the delayed refreshRunnable, so cancelPendingRequests clearing it drops both.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    reversedMap = (HashMap<Long, Boolean>) msg.obj;
                    if (null != adapter) {
                        adapter.setReversedMap(reversedMap);
                    }
                    break;
            }
        }
    };

    public TvBroadcastProgramPresenter(Context mContext, TvBroadcastDateEntity dateEntity, TvBroadcastItemEntity itemEntity) {
        this.context = mContext;
        this.dateEntity = dateEntity;
        this.itemEntity = itemEntity;
        // Both entities are dereferenced here, so neither may be null.
        this.cacheKey = cacheKey + "_" + itemEntity.getId() + "_" + dateEntity.getStartTime() + "_" + dateEntity.getEndTime();
        adapter = new TvBroadcastProgramAdapter();
        adapter.setItemId(itemEntity.getId());
        adapter.setProgramClickListener(this);
        loadReversedCache();
        // Both registrations name the method updateState; EventBus picks the overload by the class
        // of the posted event.
        EventBus.getDefault().register(this, "updateState", StateChangeEvent.class);
        EventBus.getDefault().register(this, "updateState", TvBroadcastItemEntity.class);
    }

    public void updateState(StateChangeEvent entity) {
        switch (entity.state) {
            case 1:
                // Ends this presenter's work: queued refreshes and replies are dropped, the
                // request is cancelled, and no further events arrive.
                cancelPendingRequests();
                EventBus.getDefault().unregister(this);
                break;
            default:
                break;
        }
    }

    public void updateState(TvBroadcastItemEntity itemEntity) {
        // Any posted TvBroadcastItemEntity, including the one onProgramClick posts, redraws the
        // rows.
        adapter.notifyDataSetChanged();
    }

    private void loadReversedCache() {
        ReversedCacheStore.loadReversedCache(context, itemEntity.getId(), messageHandler);
    }

    public void setListView(PullToRefreshListView pullToRefreshListView) {
        // Kept because finishRefresh and updateLastRefreshTime use it, so this must be set before
        // requestProgramList.
        listView = pullToRefreshListView;
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
        adapter.setListStyle(listStyle);
    }

    public void requestProgramList() {
        // Needs setLoadingView to have been called. The isLoading flag makes a call return while a
        // request is already in flight, so auto refresh and pull-to-refresh never overlap.
        loadingView.setVisibility(View.GONE);
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        int id = itemEntity.getId();
        requestClient = CTMediaCloudRequest.getInstance().requestTvBroadcastProgramList(id, dateEntity.getStartTime(), dateEntity.getEndTime(), TvLivesDetailEntity.class, new CmsBackgroundSubscriber<TvLivesDetailEntity>(context) {
            @Override
            public void onSuccess(TvLivesDetailEntity entity) {
                handleProgramList(entity);
            }

            public void handleProgramList(TvLivesDetailEntity entity) {
                finishRefresh(true);
                // Success with a non-empty list; the merged list replaces the adapter data and,
                // for today's range, the next refresh is queued.
                if (null != entity && null != entity.getList() && entity.getList().size() > 0) {
                    List<TvLivesDetailEntity.ContentItem> list = mergeProgramList(entity);
                    adapter.setData(context, list);
                    if (isTodayWithin() && listStyle == 1) {
                        scheduleRefresh();
                    }
                } else {
                    // For an empty list on an item with access type 4 that is not under control, a
                    // DESTROY status item is posted, but only when the range covers today.
                    if (itemEntity.getAccess_type() == 4 && !itemEntity.isControled()) {
                        if (isTodayWithin()) {
                            EventBus.getDefault().post(new TvLivesDetailEntity().new ContentItem(TvLivesDetailEntity.TvLivesProgramStatus.DESTROY));
                        }
                    }
                    loadingView.setLoadingBackground(listStyle == 1 ? Color.WHITE : Color.BLACK);
                    loadingView.setNoDataLayout(R.string.no_program_list);
                }
            }

            @Override
            public void onFailure(String errStr) {
                finishRefresh(false);
                // The fail layout shows only when nothing is listed yet; otherwise the existing
                // rows stay and refreshing continues.
                if (adapter.getCount() == 0) {
                    loadingView.setLoadingBackground(listStyle == 1 ? Color.WHITE : Color.BLACK);
                    loadingView.setFailLayout(R.string.load_failed_please_retry);
                } else {
                    if (isTodayWithin() && listStyle == 1) {
                        scheduleRefresh();
                    }
                }
            }
        });
    }

    /**
     * True when the whole of today lies inside the date range. Example: range [1000,2000] with
     * today [1200,1800] gives true, and today [1900,2100] gives false.
     */
    private boolean isTodayWithin() {
        Calendar calendar = Calendar.getInstance();
        long[] todayStartEndTimeStamp = CalendarUtils.getDayOfStartEndTimeStamp(calendar);
        return todayStartEndTimeStamp[0] >= dateEntity.getStartTime() && todayStartEndTimeStamp[1] <= dateEntity.getEndTime();
    }

    /**
     * Index of the first item reporting isPlaying, or -1 for a null list or when none is playing.
     */
    private int findPlayingIndex(List<TvLivesDetailEntity.ContentItem> list) {
        int i = 0;
        for (; null != list && i < list.size(); i++) {
            if (list.get(i).isPlaying()) {
                return i;
            }
        }
        return -1;
    }

    /* 是否有回播状态的节目 */
    private boolean hasBackLive(List<TvLivesDetailEntity.ContentItem> list) {
        for (int i = 0; null != list && i < list.size(); i++) {
            if (list.get(i).getProgramStatus() == TvLivesDetailEntity.TvLivesProgramStatus.BACK_LIVE) {
                return true;
            }
        }
        return false;
    }


    /**
     * On the first load, a playing item is marked LIVE_IN and posted, but only when the item is
     * not under control and has no usable first video URL. On later loads, statuses are copied
     * from previous items with the same start time. When the live program changed, the program
     * that just ended becomes ENABLE_LOOK_BACK or DISABLE_LOOK_BACK by isReplay, and the new live
     * one becomes LIVE or LIVE_IN.
     */
    private List<TvLivesDetailEntity.ContentItem> mergeProgramList(TvLivesDetailEntity entity) {
        List<TvLivesDetailEntity.ContentItem> currentList = entity.getList();
        List<TvLivesDetailEntity.ContentItem> preList = programListCache.get(cacheKey);
        int preLiveIn = findPlayingIndex(preList);
        int currentLiveIn = findPlayingIndex(currentList);
        TvLivesDetailEntity.ContentItem currentItem = null;
        if (currentLiveIn >= 0) {
            currentItem = currentList.get(currentLiveIn);
        }
        if (preList == null) {//如果是第一次加载


            //判断如果是直播状态，给个通知打开该节目，并且是直播
            if (currentItem != null && !itemEntity.isControled()) {
                if (itemEntity.getVideo() == null || itemEntity.getVideo().size() == 0 || TextUtils.isEmpty(itemEntity.getVideo().get(0).getUrl())) {
                    currentItem.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.LIVE_IN);
                    EventBus.getDefault().post(currentItem);
                }
            }
            //保存好数据
            programListCache.put(cacheKey, currentList);
        } else {
            boolean hasBackLive = hasBackLive(preList);
            boolean isLiveInChange = false;
            // The live program changed when exactly one list has a playing item, or both do with
            // different start times. Example: previous index 3 starting at 3600 and current index
            // 4 starting at 7200 gives true; -1 in both gives false.
            if (!(preLiveIn < 0 && currentLiveIn < 0)) {
                if (preLiveIn >= 0 && currentLiveIn >= 0) {
                    TvLivesDetailEntity.ContentItem currentPlayingItem = currentList.get(currentLiveIn);
                    TvLivesDetailEntity.ContentItem prePlayingItem = preList.get(preLiveIn);
                    isLiveInChange = !(currentPlayingItem.getStarttime() == prePlayingItem.getStarttime());
                } else {
                    isLiveInChange = true;
                }
            }

            for (int i = 0; i < currentList.size(); i++) {
                for (int j = 0; j < preList.size(); j++) {
                    // The new live item is left out so that its old status, such as a reservation
                    // state, does not overwrite the live status set below.
                    if (isLiveInChange && i == currentLiveIn) {
                        continue;
                    }
                    if (currentList.get(i).getStarttime() == preList.get(j).getStarttime()) {
                        currentList.get(i).setProgramStatus(preList.get(j).getProgramStatus());
                    }
                }
            }
            if (isLiveInChange) {
                if (preLiveIn >= 0) {
                    TvLivesDetailEntity.ContentItem preLiveInItem = preList.get(preLiveIn);
                    TvLivesDetailEntity.ContentItem backLiveContentItem = null;
                    // The item just before the new live one is taken as the program that just
                    // ended.
                    if (currentLiveIn > 0) {
                        backLiveContentItem = currentList.get(currentLiveIn - 1);
                        if (backLiveContentItem != null) {
                            backLiveContentItem.setProgramStatus(backLiveContentItem.isReplay() ? TvLivesDetailEntity.TvLivesProgramStatus.ENABLE_LOOK_BACK : TvLivesDetailEntity.TvLivesProgramStatus.DISABLE_LOOK_BACK);
                        }
                    } else if (currentLiveIn == -1) {
                        for (TvLivesDetailEntity.ContentItem item : currentList) {
                            if (item.getStarttime() == preLiveInItem.getStarttime()) {
                                backLiveContentItem = item;
                                break;
                            }
                        }
                        TvLivesDetailEntity.ContentItem liveEndItem = new TvLivesDetailEntity().new ContentItem();
                        liveEndItem.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.ENABLE_LOOK_BACK);
                        EventBus.getDefault().post(liveEndItem);
                    }
                    if (backLiveContentItem != null) {
                        backLiveContentItem.setProgramStatus(backLiveContentItem.isReplay() ? TvLivesDetailEntity.TvLivesProgramStatus.ENABLE_LOOK_BACK : TvLivesDetailEntity.TvLivesProgramStatus.DISABLE_LOOK_BACK);
                    }
                }
                if (currentItem != null) {
                    // If the previous list held a BACK_LIVE replay, the new live item becomes LIVE
                    // and nothing is posted, so the replay being watched is not replaced.
                    if (hasBackLive) {//如果有回播状态
                        currentItem.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.LIVE);
                    } else {
                        currentItem.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.LIVE_IN);
                        if (!itemEntity.isControled()) {
                            EventBus.getDefault().post(currentItem);
                        }
                    }
                }
            }
            // Under control, the current item gets a single video with the control URL. If nothing
            // is playing, a new item that is not in the list receives it.
            if (itemEntity.isControled()) { //如果是播控状态，使用播控地址
                List<TvLivesDetailEntity.ContentItem.TvLiveVideo> videos = new ArrayList<>();
                videos.add(new TvLivesDetailEntity().new ContentItem().new TvLiveVideo(context.getString(com.zt.player.R.string.sd), itemEntity.getControl_url()));
                currentItem = currentItem == null ? new TvLivesDetailEntity().new ContentItem() : currentItem;
                currentItem.setVideo(videos);
            }
            //保存好数据
            programListCache.put(cacheKey, currentList);
        }
        return currentList;
    }

    private void scheduleRefresh() {
        // Removing first keeps a single refresh pending.
        messageHandler.removeCallbacks(refreshRunnable);
        messageHandler.postDelayed(refreshRunnable, 60 * 1000);
    }

    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            requestProgramList();
        }
    };

    private void finishRefresh(boolean isSetTime) {
        loadingView.setIsLoading(false);
        listView.onRefreshComplete();
        // Only successful loads update the last-updated label and the stored time.
        if (isSetTime) {
            updateLastRefreshTime();
        }
    }

    private void updateLastRefreshTime() {
        String text = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds under cacheKey.
        long time = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(context).saveKey(cacheKey, time);
        listView.setLastUpdatedLabel(text);
    }

    @Override
    public void onProgramClick(TvLivesDetailEntity.ContentItem contentItem) {
        String alarmKey;
        // Both reminder keys are "<item id>_<start time>", e.g. id 12 and start 5000 give
        // "12_5000", so the same program maps to the same alarm.
        switch (contentItem.getProgramStatus()) {
            case ENABLE_LOOK_BACK://回播
                // When today's list has a playing item, that item is posted instead of the clicked
                // one.
                TvLivesDetailEntity.ContentItem liveInItem = findLiveInItem();//把轮播状态的找出来
                if (liveInItem == null) {
                    EventBus.getDefault().post(contentItem);
                } else {
                    EventBus.getDefault().post(liveInItem);
                }
                EventBus.getDefault().post(itemEntity);  //通知详情页点了
                break;
            case BACK_LIVE://回播状态
                // Only the clicked program stays BACK_LIVE, and today's playing item drops from
                // LIVE_IN to LIVE.
                markOtherBackLiveAsReplay(contentItem);
                liveInItem = findLiveInItem();
                if (liveInItem != null) {
                    liveInItem.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.LIVE);
                }
                EventBus.getDefault().post(contentItem);
                EventBus.getDefault().post(itemEntity);//通知详情页点了
                break;
            case LIVE_IN://轮播状态
                EventBus.getDefault().post(contentItem); //通知详情页点了
                break;
            case RESERVE://取消预约
                alarmKey = itemEntity.getId() + "_" + contentItem.getStarttime();
                cancelAlarm(alarmKey);
                break;
            case RESERVED://预约
                alarmKey = itemEntity.getId() + "_" + contentItem.getStarttime();
                scheduleAlarm(alarmKey, contentItem.getStarttime());
                break;
        }
    }

    private void markOtherBackLiveAsReplay(TvLivesDetailEntity.ContentItem contentItem) {
        List<TvLivesDetailEntity.ContentItem> list = new ArrayList<>();
        // Scans every cached list of every presenter, matching by start time only.
        for (String key : programListCache.keySet()) {
            list.addAll(programListCache.get(key));
        }
        for (TvLivesDetailEntity.ContentItem item : list) {
            if (item.getProgramStatus() == TvLivesDetailEntity.TvLivesProgramStatus.BACK_LIVE
                    && item.getStarttime() != contentItem.getStarttime()) {
                item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.ENABLE_LOOK_BACK);
            }
        }
    }

    private TvLivesDetailEntity.ContentItem findLiveInItem() {
        // Today's key is rebuilt from the current calendar rather than this presenter's
        // dateEntity, so this works from any date tab. Finding a playing item also sets it to
        // LIVE_IN.
        TvBroadcastDateEntity tvBroadcastDateEntity = new TvBroadcastDateEntity(context, Calendar.getInstance());
        String refreshPrefKey = "TvBroadcast" + "_" + itemEntity.getId() + "_" + tvBroadcastDateEntity.getStartTime() + "_" + tvBroadcastDateEntity.getEndTime();
        List<TvLivesDetailEntity.ContentItem> contentItems = programListCache.get(refreshPrefKey);
        if (contentItems == null || contentItems.size() == 0) {
            return null;
        }
        for (int i = 0; i < contentItems.size(); i++) {
            TvLivesDetailEntity.ContentItem item = contentItems.get(i);
            if (item.isPlaying()) {
                contentItems.get(i).setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.LIVE_IN);
                return item;
            }
        }
        return null;
    }

    private void scheduleAlarm(String data, long startTimeSeconds) {
        Intent intent = new Intent(context, TvBroadcastProgramReceiver.class);
        intent.setAction(TvBroadcastProgramReceiver.TV_BROADCAST_TIMER);
        // The key is set as the intent data, so each program gets its own PendingIntent even
        // though the request code is always 0.
        intent.setData(Uri.parse(data));
        try {
            intent.putExtra("itemEntity", FastJsonTools.createJsonString(itemEntity));
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The start time is in seconds and AlarmManager takes milliseconds; for example, 5000
            // s becomes 5,000,000 ms.
            am.set(AlarmManager.RTC_WAKEUP, startTimeSeconds * 1000, sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelAlarm(String data) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, TvBroadcastProgramReceiver.class);
        intent.setAction(TvBroadcastProgramReceiver.TV_BROADCAST_TIMER);
        intent.setData(Uri.parse(data));
        try {
            intent.putExtra("itemEntity", FastJsonTools.createJsonString(itemEntity));
            // FLAG_NO_CREATE returns null when no matching alarm intent exists for this key, so
            // nothing is cancelled then.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (null != sender) {
                LogUtils.info("TvBroadcastListFragment", "cancel alarm");
                am.cancel(sender);
            } else {
                LogUtils.info("TvBroadcastListFragment", "sender == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearCache() {
        // Clears the lists of all presenters, so the next merge for each key runs as a first load.
        programListCache.clear();
    }

    public void pauseIfNotLive() {
        // Refreshing stops when the range does not cover today or the style is not 1; lists that
        // cover today keep refreshing.
        if (!isTodayWithin() || listStyle != 1) {
            cancelPendingRequests();
        }
    }

    private void cancelPendingRequests() {
        if (messageHandler != null) {
            // Removes queued refreshes and any undelivered cache-load reply.
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (requestClient != null) {
            requestClient.cancelRequests();
        }
    }
}
