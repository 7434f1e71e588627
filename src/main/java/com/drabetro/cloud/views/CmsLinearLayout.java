/*
 * Layout that finds its title by searching its children, depth first, for the first TextView.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list item layout whose title is its first TextView.
 */
public class CmsLinearLayout extends LinearLayout {

    public CmsLinearLayout(Context context) {
        super(context);
    }

    /** The first TextView inside, depth first; null when there is none. */
    public TextView getTextView() {
        return findTextView(this);
    }

    /**
     * Package-private so CmsRelativeLayout can reuse the same search. Button and EditText extend
     * TextView, so they match as well.
     */
    static TextView findTextView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A direct TextView child is taken before looking inside it. A ViewGroup child is
            // searched completely before its next sibling, so a TextView nested in child 0 wins
            // over a TextView at child 1.
            if (child instanceof TextView) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView textView = findTextView((ViewGroup) child);
                if (textView != null) {
                    return textView;
                }
            }
        }
        // Also reached for a group with no children.
        return null;
    }
}
