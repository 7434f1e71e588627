/*
 * Launch screen: forwards any deep-link data in its intent to IntentRouter, shows the app name,
 * then starts the update check once the view is set up.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.drabetro.cloud.comment.AppUpdateDialogs;
import com.drabetro.cloud.comment.IntentRouter;
import com.zsha.activity.R;

/**
 * 启动页: the launcher. A deep link it was opened with (com.zsha.activity://newsdetail or ://app)
 * opens its screen, and an available update is offered.
 */
public class SplashActivity extends SimpleScreenActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        // IntentRouter turns the launch intent into extras; an empty bundle opens nothing.
        Bundle bundle = IntentRouter.getBundleFromIntent(getIntent());
        if (!bundle.isEmpty()) {
            // The fresh intent carries only the parsed extras, not the launch intent's action or
            // data.
            Intent intent = new Intent();
            intent.putExtras(bundle);
            IntentRouter.openFromIntent(this, intent);
        }
    }

    @Override
    protected void initView() {
        TextView textView = findView(android.R.id.text1);
        // The app name comes from the app's own string resource, not from the intent.
        textView.setText(R.string.app_name);
    }

    @Override
    protected void afterViewInit() {
        AppUpdateDialogs.checkAppUpdate(this);
    }
}
