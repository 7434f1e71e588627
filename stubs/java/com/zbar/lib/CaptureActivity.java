// Stand-in for the ZBar scanner library's com.zbar.lib.CaptureActivity (camera scanner, plain): a screen that only
// says it stands in for the scanner; no camera is opened.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("QR scanner stand-in (com.zbar.lib.CaptureActivity): no camera here");
        setContentView(text);
    }
}
