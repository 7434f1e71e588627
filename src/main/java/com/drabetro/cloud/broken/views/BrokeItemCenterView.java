/*
 * Shows one image of a broke list item. onMeasure fixes the height to two thirds of the width, and
 * bindData works out which media entry belongs to this view by counting earlier
 * BrokeItemCenterView siblings. Several of these views in a row can therefore all be bound with
 * the same item.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.utils.ImageLoaderUtils;

import java.util.List;

/**
 * An image of a broke list item, 3:2. Each view gets the whole item and shows the media whose
 * index is its own place among the BrokeItemCenterViews of its parent; it is hidden when the
 * item has no media there.
 */
public class BrokeItemCenterView extends ImageView {

    public BrokeItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the 3:2 box and cuts off whatever overflows.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Ignores the height spec. Integer division gives, for example, 1080 → 720 and 100 → 66.
        setMeasuredDimension(width, width * 2 / 3);
    }

    public void bindData(BrokeItem item) {
        int index = 0;
        ViewGroup parent = (ViewGroup) getParent();
        // Counts only the siblings of this type that come before this view. For children [title,
        // center, center], the second center view gets index 1. With no parent, the index stays 0.
        for (int i = 0; parent != null && parent.getChildAt(i) != this; i++) {
            if (parent.getChildAt(i) instanceof BrokeItemCenterView) {
                index++;
            }
        }
        List<BrokeItem.Media> media = item.getDatas() == null ? null : item.getDatas().getMedia();
        if (media == null || index >= media.size()) {
            // INVISIBLE rather than GONE keeps the space, so the other images in the row stay in
            // place. Clearing the drawable drops a picture left from an earlier binding.
            setVisibility(INVISIBLE);
            setImageDrawable(null);
        } else {
            setVisibility(VISIBLE);
            // Shows the url of the media entry at this view's index.
            ImageLoaderUtils.displayImage(media.get(index).getUrl(), this, null);
        }
    }
}
