/*
 * Chooses the list layout style for a news item and supplies the RecyclerView holders that fill
 * those layouts. The holders form a chain. TitleViewHolder binds the title and bottom row,
 * RightPicViewHolder adds one thumb, BigPicViewHolder reuses that binding unchanged, and
 * GalleryViewHolder adds up to three thumbs. Each override calls super first, so the title is
 * always bound before any picture. All picture binding goes through showImage, which hides the
 * view whenever the url is null or empty.
 */
package com.drabetro.cloud.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zsha.activity.R;

import java.util.List;

/**
 * Five-style list items: the style of an item and the holders of the picture layouts.
 */
public class FiveNewsItemUtils {

    /**
     * 4 for a platform account (appid 308 or 700); otherwise from thumb_ratio: 0 with at least
     * three thumbs is the gallery style 0, 2 the big picture style 2, anything else the right
     * picture style 1.
     */
    public static int getNewsItemStyle(NewItem newItem) {
        int appId = newItem.getAppid();
        // Checked before thumb_ratio, so these two appids get style 4 whatever their thumbs hold.
        if (appId == 308 || appId == 700) {
            return 4;
        }
        List<String> thumbs = newItem.getThumbs();
        // All three conditions must hold. For example, ratio 0 with only two thumbs skips this
        // branch and ends as style 1.
        if (newItem.getThumb_ratio() == 0 && thumbs != null && thumbs.size() >= 3) {
            return 0;
        }
        if (newItem.getThumb_ratio() == 2) {
            return 2;
        }
        return 1;
    }

    /** Shows the image at url, or hides the view when there is none. */
    static void showImage(ImageView imageView, String url) {
        // Null and empty are treated alike. GONE also removes the view's space, so the row closes
        // up around the missing picture.
        if (url == null || url.length() == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly because a recycled view may have been hidden by an
            // earlier item.
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayImage(url, imageView, null);
        }
    }

    /** Title and bottom row, shared by the three layouts. */
    public static class TitleViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        /**
         * Protected so the picture holders can reach them. Both are looked up once per holder and
         * reused on every bind.
         */
        protected TextView titleView;
        protected FiveNewsItemBottomView bottomView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.news_item_title);
            bottomView = itemView.findViewById(R.id.news_item_bottom);
        }

        /**
         * Sets only the text fields. Subclasses extend this through super rather than repeating
         * it.
         */
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem) {
            titleView.setText(newItem.getTitle());
            bottomView.bindData(newItem);
        }
    }

    /** five_news_item_sytle_right_pic: title and bottom row left, thumb right. */
    public static class RightPicViewHolder extends TitleViewHolder {
        protected ImageView imageView;

        public RightPicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.news_item_image);
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem) {
            // The title and bottom row are bound first, then the single thumb from getThumb, not
            // from the thumbs list.
            super.bindData(recyclerView, newItem);
            showImage(imageView, newItem.getThumb());
        }
    }

    /** five_news_item_sytle_gallery_pic: title, a row of the first three thumbs, bottom row. */
    public static class GalleryViewHolder extends TitleViewHolder {
        /**
         * Array order matches the thumbs list: index 0 shows thumbs[0], and so on.
         */
        protected ImageView[] imageViews;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            imageViews = new ImageView[]{itemView.findViewById(R.id.news_item_image1),
                    itemView.findViewById(R.id.news_item_image2),
                    itemView.findViewById(R.id.news_item_image3)};
        }

        @Override
        public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem newItem) {
            super.bindData(recyclerView, newItem);
            List<String> thumbs = newItem.getThumbs();
            // Always walks all three views, so each one is updated on rebind. With two thumbs,
            // views 0 and 1 show them and view 2 gets null and is hidden. A null list hides all
            // three.
            for (int i = 0; i < imageViews.length; i++) {
                showImage(imageViews[i], thumbs != null && i < thumbs.size() ? thumbs.get(i) : null);
            }
        }
    }

    /** five_news_item_sytle_big_pic: title, a wide thumb, bottom row; bound as the right-pic row. */
    public static class BigPicViewHolder extends RightPicViewHolder {

        /**
         * Adds no fields or binding. Only the inflated layout differs, and it must still contain
         * news_item_image, because RightPicViewHolder looks it up.
         */
        public BigPicViewHolder(View itemView) {
            super(itemView);
        }
    }
}
