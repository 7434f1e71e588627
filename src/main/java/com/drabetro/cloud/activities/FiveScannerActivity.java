/*
 * Builds its view in code: a translucent rectangle at the top centre of a FrameLayout, sized and
 * offset by pixel values from the starting intent.
 */
package com.drabetro.cloud.activities;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 扫一扫 (template 5 and above): shows the scan frame at the size and top padding it was given.
 */
public class FiveScannerActivity extends SimpleScreenActivity {

    @Override
    protected void initView() {
        FrameLayout root = new FrameLayout(this);
        View frame = new View(this);
        frame.setBackgroundColor(Color.argb(0x40, 0, 0xFF, 0));
        // Missing extras default to 0, so without a width and a height the frame has zero size and
        // shows nothing.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getIntent().getIntExtra("scan_frame_width", 0),
                getIntent().getIntExtra("scan_frame_height", 0), Gravity.CENTER_HORIZONTAL);
        params.topMargin = getIntent().getIntExtra("scan_frame_top_padding", 0);
        root.addView(frame, params);
        setContentView(root);
    }
}
