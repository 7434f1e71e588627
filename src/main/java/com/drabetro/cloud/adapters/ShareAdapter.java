/*
 * Builds a fixed list of seven or eight typed cells, each drawn as a centred, white-text TextView.
 * Types below BACKGROUNDS.length use their own drawable, while types 7 and 8 get a rounded
 * rectangle in the theme colour. The font size cell changes a saved preference itself and redraws.
 * The other cells are made non-clickable so that taps on them reach the grid's item click.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.ShareModuleEntity;
import com.zsha.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the share grid: the five share platforms, copy link and collect, plus the font size
 * cell when asked for. Cell types: 1 WeChat, 2 Moments, 3 Weibo, 4 QQ, 5 QZone, 6 copy link,
 * 7 collect, 8 font size. The font size cell takes its own taps, the others go to the grid.
 */
public class ShareAdapter extends BaseAdapter {
    /**
     * Indexed by type, so slot 0 is an unused blank and real types start at 1.
     */
    private static final String[] LABELS = {"", "WeChat", "Moments", "Weibo", "QQ", "QZone", "Copy link", "Collect", "Font size"};
    /** The detail text sizes 0-3, as the more-action dialog names them. */
    private static final String[] FONT_SIZES = {"Small", "Medium", "Large", "Extra large"};
    /**
     * Also indexed by type, with slot 0 unused; it ends at type 6, so types 7 and 8 fall through
     * to the theme-colour shape in getView.
     */
    private static final int[] BACKGROUNDS = {0, R.drawable.share_wechat_bg, R.drawable.share_wechat_moments_bg,
            R.drawable.share_weibo_bg, R.drawable.share_qq_bg, R.drawable.share_qq_zone_bg, R.drawable.copy_link_bg};
    private Context context;
    private List<ShareModuleEntity> items = new ArrayList<>();
    private boolean collected;

    public ShareAdapter(Context context, boolean showFontSizeChange) {
        this.context = context;
        // A type is its position plus one: position 0 holds type 1 and position 7 holds type 8.
        int count = showFontSizeChange ? 8 : 7;
        for (int type = 1; type <= count; type++) {
            ShareModuleEntity item = new ShareModuleEntity();
            item.type = type;
            items.add(item);
        }
    }

    /** The collect cell reads "Collected" while the article is collected. */
    public void setCollected(boolean collected) {
        this.collected = collected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ShareModuleEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every cell is a bare TextView, so any recycled view can be cast and reused; only the
        // one-time styling is skipped then.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.WHITE);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // 40dp converted to pixels: at density 3.0 the cell is 120px tall.
            int height = (int) (40 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        int type = getItem(position).type;
        if (type < BACKGROUNDS.length) {
            cell.setBackgroundResource(BACKGROUNDS[type]);
        } else {
            int radius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
            cell.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, ActivityUtils.getThemeColor(context)));
        }
        if (type == 8) {
            // Each tap steps the saved detail text size to the next one, after 3 back to 0.
            cell.setText(LABELS[type] + ": " + FONT_SIZES[SharePreferenceHelper.getNewsDetailFontSize(context)]);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Modulo 4 keeps the value within FONT_SIZES: 3 + 1 wraps to 0.
                    SharePreferenceHelper.setNewsDetailFontSize(context, (SharePreferenceHelper.getNewsDetailFontSize(context) + 1) % 4);
                    // Redrawing rebuilds this cell's label from the size just saved.
                    notifyDataSetChanged();
                }
            });
        } else {
            cell.setText(type == 7 && collected ? "Collected" : LABELS[type]);
            // A recycled view may have been the font size cell, so its listener is cleared;
            // setOnClickListener makes a view clickable even with null, hence the explicit
            // setClickable(false) that lets the grid's item click fire.
            cell.setOnClickListener(null);
            cell.setClickable(false);
        }
        return cell;
    }
}
