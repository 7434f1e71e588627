/*
 * Adapts a list of PlatformItem to the recycler view by handing view typing, holder creation and
 * binding to OfficialAccountViewFactory.
 */
package com.drabetro.cloud.officialaccount;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class PlatformListAdapter extends BaseRecyclerViewAdapter<PlatformItem> {
    /**
     * Passed to each bind call, where the factory hands it on to the holders' bindData.
     */
    RecyclerViewWithHeaderFooter recyclerView;

    public PlatformListAdapter(Context mContext, RecyclerViewWithHeaderFooter recyclerView) {
        super(mContext);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemType(int position) {
        // Uses the same getNewsItemStyle as the factory's bind step, which keeps the created
        // holder and the later cast in agreement.
        return OfficialAccountViewFactory.getNewsItemStyle(dataList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return OfficialAccountViewFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void bindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        OfficialAccountViewFactory.bindViewHolder(recyclerView, holder, dataList.get(position));
    }
}
