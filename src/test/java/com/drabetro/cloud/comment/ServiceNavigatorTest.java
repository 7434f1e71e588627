/*
 * Robolectric tests for ServiceNavigator.openService, which picks a screen for a service tap by
 * its id. A local id is a number: ids 10010 and 10016 have their own screens, and any other number
 * opens the service page with the id as its from extra. A non-local id is a url loaded in that
 * page's web view. Every screen shows the service title, and each start comes with a fade-in
 * transition.
 */
package com.drabetro.cloud.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.NewServiceActivity;
import com.drabetro.cloud.invite.InviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceNavigatorTest {
    Activity from = Robolectric.setupActivity(Activity.class);

    /**
     * Opens a service, checks the target screen and the fade, then starts that screen with the
     * same intent so its views can be read.
     */
    Activity open(String id, boolean local, Class<? extends Activity> screen) {
        ServiceNavigator.openService(from, "Svc", id, local, "p1");
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(android.R.anim.fade_in, shadowOf(from).getPendingTransitionEnterAnimationResourceId());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String text(Activity a) {
        return ((TextView) a.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void localIdsOpenTheMallTheInviteOrTheServicePage() {
        assertEquals("Svc", text(open("10010", true, IntegarlMallActivity.class)));
        assertEquals("Svc", text(open("10016", true, InviteActivity.class)));
        Activity page = open("77", true, NewServiceActivity.class);
        assertEquals("77", page.getIntent().getStringExtra("from"));
        assertEquals("Svc", text(page));
    }

    @Test
    public void remoteUrlShowsInAWebViewAndABadLocalIdOpensNothing() {
        Activity page = open("http://svc.example/a", false, NewServiceActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://svc.example/a", shadowOf(web).getLastLoadedUrl());
        // A fresh activity, so the earlier start and transition do not count.
        from = Robolectric.setupActivity(Activity.class);
        ServiceNavigator.openService(from, "Svc", "abc", true, "p1");
        assertNull(shadowOf(from).getNextStartedActivity());
        // A non-numeric local id starts nothing, and -1 shows that no transition was set.
        assertEquals(-1, shadowOf(from).getPendingTransitionEnterAnimationResourceId());
    }
}
