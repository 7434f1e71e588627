/*
 * Opens a code scanner chosen by the template level. Level 5 or higher uses FiveScannerActivity,
 * with extras for scanning from pictures and a scan frame sized from dimension resources. Lower
 * levels use CaptureActivity. Both get isFromJsSdk set to true.
 */
package com.drabetro.cloud.jsbridge;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.activities.FiveScannerActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.zbar.lib.CaptureActivity;
import com.zsha.activity.R;

/**
 * 扫码处理辅助类
 */
public class JsSdkScanHandler {
    private Activity activity;

    public JsSdkScanHandler(Activity activity) {
        this.activity = activity;
    }

    /** 打开扫码界面 */
    public void openScanner() {
        // Example: a template level of 4 opens CaptureActivity with only the isFromJsSdk extra.
        boolean isFiveStyle = TemplateManager.getTemplates(activity) >= 5;
        Class<?> scannerClass = isFiveStyle ? FiveScannerActivity.class : CaptureActivity.class;
        Intent intent = new Intent(activity, scannerClass);
        intent.putExtra("isFromJsSdk", true);
        if (isFiveStyle) {
            intent.putExtra("is_enable_scan_from_pic", true);
            intent.putExtra("scan_frame_top_padding", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_180DP));
            intent.putExtra("scan_frame_width", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
            intent.putExtra("scan_frame_height", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
        }
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
