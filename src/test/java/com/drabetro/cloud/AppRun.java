package com.drabetro.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cms.CmsServer;
import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.activities.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's run command: opens -Ddeeplink with the CMS stand-in and prints what opened. */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        CmsServer.start(new File("stubs/cms-data.json"));
        CmsServer.useAsProxy();
        // Needs -Ddeeplink; without it the property is null.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("deeplink")));
        // setup drives the splash through resume; getNextStartedActivity returns the first intent
        // it started.
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class, link).setup().get()).getNextStartedActivity();
        System.out.println("Opened " + next.getComponent().getClassName());
        for (String key : next.getExtras().keySet()) {
            System.out.println("  " + key + " = " + JSON.toJSONString(next.getExtras().get(key)));
        }
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The first child of the content frame is the screen's root view.
        Object v = ((ViewGroup) Robolectric.buildActivity(screen, next).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        // A TextView's text is ready at once; for any other root, shown stays null and the loop
        // below polls.
        Object shown = v instanceof TextView ? ((TextView) v).getText() : null;
        // Up to 50 passes of 100 ms, running the main looper each time, until the WebView has
        // loaded data; a root that is not a WebView makes the cast throw.
        for (int i = 0; i < 50 && shown == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
        }
        // WebView content is printed as JSON so that quotes and line breaks in the HTML stay
        // readable.
        System.out.println("It shows: " + (v instanceof WebView ? JSON.toJSONString(shown) : shown));
        CmsServer.stop();
    }
}
