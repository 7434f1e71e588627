/*
 * RelativeLayout form of CmsLinearLayout, with the same depth-first title lookup.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A list item layout whose title is its first TextView.
 */
public class CmsRelativeLayout extends RelativeLayout {

    public CmsRelativeLayout(Context context) {
        super(context);
    }

    /** The first TextView inside, depth first; null when there is none. */
    public TextView getTextView() {
        // Shares CmsLinearLayout's search, so both layouts pick the same title for the same
        // children.
        return CmsLinearLayout.findTextView(this);
    }
}
