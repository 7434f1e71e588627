/*
 * A plain RecyclerView subclass that can be inflated from XML through its two-argument
 * constructor. It also holds the shared BaseViewHolder type that BaseRecyclerViewAdapter's hooks
 * create and bind.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewWithHeaderFooter extends RecyclerView {

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holder type of every adapter built on BaseRecyclerViewAdapter.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
