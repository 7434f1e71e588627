/*
 * A vertical layout built entirely in code: a header row with a progress bar and a hidden
 * last-updated label, above a ListView that fills the rest. Callers fill the list through
 * getRefreshableView, hide the spinner with onRefreshComplete and reveal the label with
 * setLastUpdatedLabel.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView under a header that shows a progress bar while refreshing and the last-updated
 * label. It starts in the refreshing state.
 */
public class PullToRefreshListView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView lastUpdatedLabel;
    private final ListView listView;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        progressBar = new ProgressBar(context);
        lastUpdatedLabel = new TextView(context);
        // Stays hidden until the first setLastUpdatedLabel call, so no empty label takes up space.
        lastUpdatedLabel.setVisibility(GONE);
        header.addView(progressBar);
        header.addView(lastUpdatedLabel);
        addView(header);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void onRefreshComplete() {
        // No method here makes the spinner visible again.
        progressBar.setVisibility(View.GONE);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel.setText(label);
        lastUpdatedLabel.setVisibility(VISIBLE);
    }
}
