/*
 * Full-screen image viewer. initData reads the URL list and start index from the intent, initView
 * makes an image view the whole content, and afterViewInit shows the starting photo; each tap then
 * moves to the next photo and wraps around.
 */
package com.drabetro.cloud.interact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.cloud.activities.SimpleScreenActivity;

import java.util.ArrayList;

/**
 * 图片预览: shows the page's photo at "index" of "photoList"; a tap shows the next one.
 */
public class DetailPicPreviewActivity extends SimpleScreenActivity {
    private ArrayList<String> photoList;
    private int index;
    private ImageView imageView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        photoList = getIntent().getStringArrayListExtra("photoList");
        // Defaults to 0, so a missing index opens the first photo.
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    protected void initView() {
        imageView = new ImageView(this);
        imageView.setOnClickListener(this);
        setContentView(imageView);
    }

    @Override
    protected void afterViewInit() {
        showPhoto();
    }

    private void showPhoto() {
        // An out-of-range index, or a missing list, shows nothing instead of throwing.
        if (photoList != null && index >= 0 && index < photoList.size()) {
            imageLoader.displayImage(photoList.get(index), imageView);
        }
    }

    @Override
    public void onClick(View v) {
        if (photoList != null && !photoList.isEmpty()) {
            // Wraps around: with 3 photos, index 2 becomes 0, and a starting index of 5 also
            // becomes 0.
            index = (index + 1) % photoList.size();
            showPhoto();
        }
    }
}
