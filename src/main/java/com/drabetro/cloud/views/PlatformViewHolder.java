/*
 * Finds the icon, name and summary views once in the constructor and fills them from a NewItem in
 * bindData.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zsha.activity.R;

/**
 * A platform account row (view_news_list_paltform): icon, name and summary.
 */
public class PlatformViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
    private ImageView iconView;
    private TextView nameView;
    private TextView summaryView;

    /**
     * The context argument is not stored.
     */
    public PlatformViewHolder(Context context, View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.platform_icon);
        // The account name goes into the view with id news_item_title.
        nameView = itemView.findViewById(R.id.news_item_title);
        summaryView = itemView.findViewById(R.id.platform_summary);
    }

    public void bindData(NewItem newItem) {
        // The title field holds the account name and the summary holds the account description.
        nameView.setText(newItem.getTitle());
        summaryView.setText(newItem.getSummary());
        // The item's thumb image is used as the account icon.
        ImageLoaderUtils.displayImage(newItem.getThumb(), iconView, null);
    }
}
