/*
 * Multi-select image picker that needs storage permission. initData queries MediaStore for every
 * image path, newest first; initView shows them as a checkable list under an OK button;
 * afterViewInit checks the paths passed in; onClick returns the checked ones. The images list is
 * the one index shared by the adapter, the pre-checking and the result.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 选择图片: lists the device's images, newest first, with those in "imageList" already checked.
 * OK returns the checked paths as "imageList".
 */
public class SelectImageActivity extends PermissionScreenActivity {
    private ArrayList<String> images = new ArrayList<>();
    private ListView listView;

    @Override
    protected String[] neededPerms() {
        return new String[]{STORAGE_PERM};
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the DATA column, the only one requested, which holds the file path.
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    @Override
    protected void initView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, images));
        root.addView(ok);
        // A weight of 1 with zero height lets the list fill all the space below the button.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void afterViewInit() {
        ArrayList<String> chosen = getIntent().getStringArrayListExtra("imageList");
        // Without an "imageList" extra the loop does not run and nothing is checked. Passed paths
        // that are not among the listed images are ignored.
        for (int i = 0; chosen != null && i < images.size(); i++) {
            listView.setItemChecked(i, chosen.contains(images.get(i)));
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // SparseBooleanArray.get reports false for rows never set, so only checked rows are kept,
        // in list order rather than the order they were picked.
        for (int i = 0; i < images.size(); i++) {
            if (checked.get(i)) {
                result.add(images.get(i));
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("imageList", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
