/*
 * Shows the "address" extra above a "latitude,longitude" line. Missing coordinates print as 0.0,
 * and a missing address prints as the text null.
 */
package com.drabetro.cloud.activities;

/**
 * 地图: shows the address and the coordinates the page asked for.
 */
public class NavMapActivity extends TextScreenActivity {
    @Override
    protected CharSequence shownText() {
        return getIntent().getStringExtra("address") + "\n" + getIntent().getDoubleExtra("latitude", 0)
                + "," + getIntent().getDoubleExtra("longitude", 0);
    }
}
