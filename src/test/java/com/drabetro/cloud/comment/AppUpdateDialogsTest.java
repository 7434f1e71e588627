package com.drabetro.cloud.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import com.zsha.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/**
 * Drives AppUpdateDialogs through stored update settings and the dialogs it shows, and checks the
 * downloads, preferences and started intents that result.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogsTest {
    /**
     * A fresh activity per test instance; JUnit builds a new instance for each test, so state does
     * not carry over between tests.
     */
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);

    static final String URL = "http://127.0.0.1/a.apk";

    /**
     * Writes the update settings as lenient JSON (unquoted keys, single quotes) under
     * "update_app", then runs the check. ShadowDialog.reset() clears the previous dialog, so
     * dialog() only sees one this call opened. commit() rather than apply() makes the write land
     * before the check reads it.
     */
    boolean check(String version, String min, String url, int force) {
        prefs.edit().putString("update_app", "{appversion:'" + version + "',minversion:'" + min + "',download:'"
                + url + "',force:" + force + "}").commit();
        ShadowDialog.reset();
        return AppUpdateDialogs.checkAppUpdate(a);
    }

    /**
     * Counts requests enqueued with the shadowed DownloadManager across the whole test, which is
     * why the expected count goes 1 then 2.
     */
    int downloads() {
        return shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    /**
     * Returns the latest dialog only while it is showing, so a dismissed dialog reads as null.
     */
    Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void newerVersionAsksUnlessIgnored() {
        assertTrue(check("6.8.0", "6.0.0", URL, 0));
        Dialog d = dialog();
        assertEquals("6.8.0", ((TextView) d.findViewById(R.id.update_version)).getText().toString());
        d.findViewById(R.id.btn_ignore).performClick();
        assertFalse(d.isShowing());
        // Ignoring "6.8.0" stores its version code 680, the digits joined, and later checks
        // compare against it.
        assertEquals(680, prefs.getInt("last_ignore_update_version_code", 0));
        assertFalse(check("6.8.0", "6.0.0", URL, 0));
        assertNull(dialog());
        // 690 is above the ignored 680, so 6.9.0 is offered again; 6.7.2 (672) is not.
        assertTrue(check("6.9.0", "6.0.0", URL, 0));
        assertFalse(check("6.7.2", "6.0.0", URL, 0));
    }

    @Test
    public void forcedAndMinimumVersions() {
        // The ignore mark for 680 is set in advance to show that force:1 overrides it.
        prefs.edit().putInt("last_ignore_update_version_code", 680).commit();
        assertTrue(check("6.8.0", "6.0.0", URL, 1));
        Dialog d = dialog();
        // A forced update hides every way to skip it, leaving only the update button.
        for (int id : new int[]{R.id.btn_ignore, R.id.btn_not_update_now, R.id.btn_close}) {
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
        }
        d.findViewById(R.id.btn_fast_update).performClick();
        assertEquals(1, downloads());
        assertFalse(d.isShowing());
        // Starting a forced update also finishes the host activity; a check against that finishing
        // activity then returns false.
        assertTrue(a.isFinishing());
        assertFalse(check("7.0.0", "6.8.0", URL, 0));

        // The finishing activity cannot host dialogs, so a new one is needed for the
        // minimum-version cases.
        a = Robolectric.buildActivity(Activity.class).setup().get();
        // With minversion raised to 6.8.0 the check returns true but shows no dialog and starts
        // the download at once (count 1 to 2).
        assertTrue(check("7.0.0", "6.8.0", URL, 0));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, downloads());
        // An empty download URL still returns true but enqueues nothing.
        assertTrue(check("7.0.0", "6.8.0", "", 0));
        assertEquals(2, downloads());
    }

    @Test
    public void ratingRecordsAndOpensMarket() {
        AppUpdateDialogs.showRatingDialog(a);
        dialog().findViewById(R.id.btn_close).performClick();
        assertNull(dialog());
        // Closing the rating dialog records nothing, so it may be asked again later.
        assertFalse(prefs.contains("last_rate_time"));

        AppUpdateDialogs.showRatingDialog(a);
        dialog().findViewById(R.id.btn_good_rate).performClick();
        assertTrue(prefs.getLong("last_rate_time", 0) > 0 && prefs.contains("last_rate_version_code"));
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents no
        // installed activity handles, which stands for a device with no market app. The bad-rate
        // button then shows the no_app_market toast and still closes the dialog.
        shadowOf(a.getApplication()).checkActivities(true);
        AppUpdateDialogs.showRatingDialog(a);
        dialog().findViewById(R.id.btn_bad_rate).performClick();
        assertEquals(a.getString(R.string.no_app_market), ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
    }
}
