/*
 * Shows each program as a row built in code: time, title and status, coloured by listStyle and by
 * whether the program is playing or replaying. Reservations live in reversedMap, keyed by start
 * time in seconds, and applyReservations writes them onto each item's status whenever the data or
 * the map changes. A tap toggles RESERVE and RESERVED, saves a copy of the map through
 * ReversedCacheStore under itemId, and redraws. Only then is the listener told. setData supplies
 * the context used for saving, so it must run before rows are tapped.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.comment.ReversedCacheStore;
import com.drabetro.cloud.entities.TvLivesDetailEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A channel's programs, one row each: start time, name and status. A tap on a future program
 * flips its reservation (kept by start time in the channel's reserved map) before the listener
 * hears of it.
 */
public class TvBroadcastProgramAdapter extends BaseAdapter {

    /**
     * Called on every row tap, after any reservation change, so it sees the updated status.
     */
    public interface ProgramClickListener {
        void onProgramClick(TvLivesDetailEntity.ContentItem contentItem);
    }

    private Context context;
    private List<TvLivesDetailEntity.ContentItem> list;
    /**
     * Key under which the reservation map is saved; left unset, taps save under 0.
     */
    private int itemId;
    /** 1: light list on white; any other: dark list on black. */
    private int listStyle = 1;
    /**
     * Start time in seconds mapped to true for each reserved program; unreserving removes the key
     * rather than storing false.
     */
    private HashMap<Long, Boolean> reversedMap = new HashMap<>();
    private ProgramClickListener programClickListener;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setProgramClickListener(ProgramClickListener programClickListener) {
        this.programClickListener = programClickListener;
    }

    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
        notifyDataSetChanged();
    }

    /** Reserved start times of the channel; null when none were saved. */
    public void setReversedMap(HashMap<Long, Boolean> reversedMap) {
        // The given map is kept, not copied, so taps here change the caller's map as well.
        this.reversedMap = reversedMap == null ? new HashMap<Long, Boolean>() : reversedMap;
        applyReservations();
        notifyDataSetChanged();
    }

    /**
     * The list is kept by reference, and its items' statuses are rewritten here and on taps.
     */
    public void setData(Context context, List<TvLivesDetailEntity.ContentItem> list) {
        this.context = context;
        this.list = list;
        applyReservations();
        notifyDataSetChanged();
    }

    /**
     * Future programs are RESERVED when their start time is in the reserved map. A program whose
     * reservation status outlived its start goes back to the status the clock gives it.
     */
    private void applyReservations() {
        // Start times are in seconds, so the millisecond clock is divided by 1000 before
        // comparing.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; list != null && i < list.size(); i++) {
            TvLivesDetailEntity.ContentItem item = list.get(i);
            TvLivesDetailEntity.TvLivesProgramStatus status = item.getProgramStatus();
            // Only reservation statuses are touched; live, replay and other statuses stay as they
            // came.
            if (status == TvLivesDetailEntity.TvLivesProgramStatus.RESERVE || status == TvLivesDetailEntity.TvLivesProgramStatus.RESERVED) {
                // A start equal to now already counts as started: with starttime 5000 and now
                // 5000, the reservation status is dropped.
                if (item.getStarttime() <= now) {
                    item.setProgramStatus(null);
                } else {
                    // Boolean.TRUE.equals treats a missing key as not reserved: with 5000 absent
                    // from the map, a future program at 5000 becomes RESERVE.
                    item.setProgramStatus(Boolean.TRUE.equals(reversedMap.get(item.getStarttime()))
                            ? TvLivesDetailEntity.TvLivesProgramStatus.RESERVED : TvLivesDetailEntity.TvLivesProgramStatus.RESERVE);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Before setData the list is null and counts as empty, so no rows are drawn.
        return list == null ? 0 : list.size();
    }

    @Override
    public TvLivesDetailEntity.ContentItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The three children are added in a fixed order, 0 time, 1 title, 2 status, and the
        // getChildAt calls below rely on that order.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.addView(createText(parent.getContext()));
            TextView nameView = createText(parent.getContext());
            // Zero width with weight 1 gives the title all the space left between the time and
            // status columns.
            row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(createText(parent.getContext()));
        }
        final TvLivesDetailEntity.ContentItem item = getItem(position);
        TvLivesDetailEntity.TvLivesProgramStatus status = item.getProgramStatus();
        // Programs playing or replaying are highlighted in the theme colour; all others use the
        // style's plain text colour.
        boolean current = status == TvLivesDetailEntity.TvLivesProgramStatus.LIVE_IN || status == TvLivesDetailEntity.TvLivesProgramStatus.BACK_LIVE;
        // Style 1 gives dark grey text on white, any other style white text on black.
        int textColor = current ? ActivityUtils.getThemeColor(row.getContext()) : (listStyle == 1 ? 0xFF262626 : Color.WHITE);
        row.setBackgroundColor(listStyle == 1 ? Color.WHITE : Color.BLACK);
        TextView timeView = (TextView) row.getChildAt(0);
        TextView nameView = (TextView) row.getChildAt(1);
        TextView statusView = (TextView) row.getChildAt(2);
        // Start seconds times 1000 give milliseconds, formatted as HH:mm in the device's default
        // time zone.
        timeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(item.getStarttime() * 1000)));
        nameView.setText(item.getTitle());
        statusView.setText(statusLabel(status));
        timeView.setTextColor(textColor);
        nameView.setTextColor(textColor);
        statusView.setTextColor(textColor);
        // A new listener on each bind captures the current item, so a recycled row taps the
        // program it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(item);
            }
        });
        return row;
    }

    private TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setSingleLine(true);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, 0, padding, 0);
        return textView;
    }

    /**
     * Each status gets a fixed label; any status not listed shows empty text.
     */
    private static String statusLabel(TvLivesDetailEntity.TvLivesProgramStatus status) {
        switch (status) {
            case LIVE_IN:
                return "Playing";
            case LIVE:
                return "Live";
            case BACK_LIVE:
                return "Replaying";
            case ENABLE_LOOK_BACK:
                return "Replay";
            case RESERVE:
                return "Reserve";
            case RESERVED:
                return "Reserved";
            default:
                return "";
        }
    }

    /** A future program's reservation flips and is saved; then the listener gets the item. */
    private void onRowClick(TvLivesDetailEntity.ContentItem item) {
        // Only RESERVE and RESERVED change here; taps on live or past programs just reach the
        // listener.
        TvLivesDetailEntity.TvLivesProgramStatus status = item.getProgramStatus();
        if (status == TvLivesDetailEntity.TvLivesProgramStatus.RESERVE) {
            item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.RESERVED);
            reversedMap.put(item.getStarttime(), true);
        } else if (status == TvLivesDetailEntity.TvLivesProgramStatus.RESERVED) {
            item.setProgramStatus(TvLivesDetailEntity.TvLivesProgramStatus.RESERVE);
            reversedMap.remove(item.getStarttime());
        }
        if (status == TvLivesDetailEntity.TvLivesProgramStatus.RESERVE || status == TvLivesDetailEntity.TvLivesProgramStatus.RESERVED) {
            // The store receives a snapshot, so later taps on this adapter do not alter what was
            // saved.
            ReversedCacheStore.saveReversedCache(context, itemId, new HashMap<>(reversedMap));
            notifyDataSetChanged();
        }
        // Runs on every tap, after the status change and redraw, so the listener reads the new
        // status.
        if (programClickListener != null) {
            programClickListener.onProgramClick(item);
        }
    }
}
