/*
 * Lets a RecyclerView adapter show report items in two layouts, chosen by how many media entries
 * an item has. getThumbType classifies an item, and createViewHolder inflates the single-picture
 * or multi-picture layout for that type. bindViewHolder works out the type again and fills the
 * holder's top, picture and bottom views. The adapter's view type for an item must come from
 * getThumbType, because bindViewHolder casts the holder to the class that this type implies.
 */
package com.drabetro.cloud.broken;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokeItemBottomView;
import com.drabetro.cloud.broken.views.BrokeItemCenterView;
import com.drabetro.cloud.broken.views.BrokeItemTopView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zsha.activity.R;

public class BrokeViewHelper {
    public static int getThumbType(BrokeItem item) {
        // Starts at 1, so an item missing its data or media counts as single-picture.
        int count = 1;
        if (item != null && item.getDatas() != null && item.getDatas().getMedia() != null) {
            count = item.getDatas().getMedia().size();
        }
        // Exactly one media entry gives type 1; any other count, including 0, gives 2, so 3
        // entries give 2.
        return count == 1 ? 1 : 2;
    }

    //ThumbType一样viewType也要一样
    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 falls back to the multi-picture layout.
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.broke_news_item_sytle_single_pic, parent, false);
                return new SingleImageViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.broke_news_item_sytle_muti_pic, parent, false);
                return new MultiImageViewHolder(view);
        }
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, BrokeItem item, NewsBrokeSettingItem settingItem, boolean isMyBroke) {
        // The type is worked out from the item again rather than taken from the holder, so a
        // holder built for another type fails the cast below.
        int viewType = getThumbType(item);
        switch (viewType) {
            case 1:
                ((SingleImageViewHolder) holder).bind(item, settingItem, isMyBroke);
                break;

            default:
                ((MultiImageViewHolder) holder).bind(item, settingItem, isMyBroke);
                break;
        }
    }

    /**
     * Holds the single-picture layout's views, looked up once in the constructor and reused on
     * each bind.
     */
    static class SingleImageViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        BrokeItemTopView topView;
        BrokeItemCenterView centerView;
        BrokeItemBottomView bottomView;

        SingleImageViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.broke_news_item_top);
            centerView = itemView.findViewById(R.id.broke_news_item_big_pic);
            bottomView = itemView.findViewById(R.id.broke_news_item_bottom);
        }

        void bind(BrokeItem item, NewsBrokeSettingItem settingItem, boolean isMyBroke) {
            topView.bindData(item);
            centerView.bindData(item);
            // Only the bottom view also receives the settings and the isMyBroke flag.
            bottomView.bindData(item, settingItem, isMyBroke);
        }
    }

    /**
     * Multi-picture row with three gallery slots, each given the whole item to bind.
     */
    static class MultiImageViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        BrokeItemTopView topView;
        BrokeItemCenterView gallery1View;
        BrokeItemCenterView gallery2View;
        BrokeItemCenterView gallery3View;
        BrokeItemBottomView bottomView;

        MultiImageViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.broke_news_item_top);
            gallery1View = itemView.findViewById(R.id.broke_news_item_gallery1);
            gallery2View = itemView.findViewById(R.id.broke_news_item_gallery2);
            gallery3View = itemView.findViewById(R.id.broke_news_item_gallery3);
            bottomView = itemView.findViewById(R.id.broke_news_item_bottom);
        }

        void bind(BrokeItem item, NewsBrokeSettingItem settingItem, boolean isMyBroke) {
            topView.bindData(item);
            gallery1View.bindData(item);
            gallery2View.bindData(item);
            gallery3View.bindData(item);
            bottomView.bindData(item, settingItem, isMyBroke);
        }
    }
}
