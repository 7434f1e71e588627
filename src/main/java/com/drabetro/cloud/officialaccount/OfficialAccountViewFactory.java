/*
 * Creates and binds the item views of an official-account news list. createViewHolder turns a
 * numeric view type into an inflated layout and a holder. bindViewHolder works the type out again
 * from the item with the inherited getNewsItemStyle and casts the holder to match, so both
 * switches and the adapter's getItemType must use the same codes. Three holders are nested
 * subclasses that run the inherited binding and then apply the platform style to their bottom
 * view. Type 4 uses PlatformViewHolder instead.
 */
package com.drabetro.cloud.officialaccount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.PlatformViewHolder;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zsha.activity.R;

public class OfficialAccountViewFactory extends FiveNewsItemUtils {
    /**
     * Types 0, 2 and 4 each get their own layout and holder. Any other code, such as 1 or 3, falls
     * to the right-picture layout with PlatformRightPicViewHolder. Each layout is inflated with
     * attachToRoot false because the RecyclerView attaches item views itself.
     */
    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewWithHeaderFooter.BaseViewHolder viewHolder;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_sytle_gallery_pic, parent, false);
                viewHolder = new PlatformGalleryViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_sytle_big_pic, parent, false);
                viewHolder = new PlatformBigPicViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_list_paltform, parent, false);
                viewHolder = new PlatformViewHolder(parent.getContext(), view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.five_news_item_sytle_right_pic, parent, false);
                viewHolder = new PlatformRightPicViewHolder(view);
                break;
        }
        return viewHolder;
    }


    public static void bindViewHolder(RecyclerViewWithHeaderFooter recyclerView, RecyclerViewWithHeaderFooter.BaseViewHolder holder, NewItem newItem) {
        // The type comes from the item, not from the holder, so it must equal the code
        // createViewHolder got for this holder. Otherwise the cast below throws
        // ClassCastException, for example when an item of style 2 is bound to a holder made for
        // type 0.
        int viewType = getNewsItemStyle(newItem);
        switch (viewType) {
            case 0:
                PlatformGalleryViewHolder galleryViewHolder = (PlatformGalleryViewHolder) holder;
                galleryViewHolder.bindData(recyclerView, newItem);
                break;
            case 2:
                PlatformBigPicViewHolder bigPicViewHolder = (PlatformBigPicViewHolder) holder;
                bigPicViewHolder.bindData(recyclerView, newItem);
                break;
            case 4:
                PlatformViewHolder platformViewHolder = (PlatformViewHolder) holder;
                // PlatformViewHolder takes only the item, not the recycler view, and gets no
                // applyPlatformStyle call here.
                platformViewHolder.bindData(newItem);
                break;
            default:
                PlatformRightPicViewHolder viewHolder = (PlatformRightPicViewHolder) holder;
                viewHolder.bindData(recyclerView, newItem);
                break;
        }
    }

    public static class PlatformRightPicViewHolder extends FiveNewsItemUtils.RightPicViewHolder {
        public PlatformRightPicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem) {
            super.bindData(recyclerView, newItem);
            // Runs after the inherited bindData, so the platform style is applied last, over
            // whatever the base binding set on bottomView.
            bottomView.applyPlatformStyle();
        }
    }

    public static class PlatformGalleryViewHolder extends FiveNewsItemUtils.GalleryViewHolder {
        public PlatformGalleryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem) {
            super.bindData(recyclerView, newItem);
            bottomView.applyPlatformStyle();
        }
    }

    public static class PlatformBigPicViewHolder extends FiveNewsItemUtils.BigPicViewHolder {
        public PlatformBigPicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem) {
            super.bindData(recyclerView, newItem);
            bottomView.applyPlatformStyle();
        }
    }


}
