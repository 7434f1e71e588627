/*
 * Robolectric test of NewsGuideDialog.showGuide, a two-step guide dialog (voice, then emoji) that
 * is shown only once. It relies on two default SharedPreferences flags, detail_news_guide_shown
 * and open_sys_comment, which the test resets to replay the guide.
 */
package com.drabetro.cloud.comment;

import static org.junit.Assert.*;
import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import com.zsha.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsGuideDialogTest {
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    Dialog show() {
        // Resetting first means a guide that is not shown gives null rather than an earlier
        // dialog.
        ShadowDialog.reset();
        NewsGuideDialog.showGuide(a);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void guideShownOnceVoiceThenEmoji() {
        Dialog d = show();
        assertTrue(d.isShowing());
        d.findViewById(R.id.guide_voice_know).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.guide_voice_layout).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.guide_emoji_layout).getVisibility());
        assertTrue(d.isShowing());
        d.findViewById(R.id.guide_emoji_know).performClick();
        assertFalse(d.isShowing());
        // Once finished, the guide is not shown again.
        assertNull(show());

        // With the shown flag cleared and open_sys_comment false, the emoji step is skipped and
        // the voice button closes the dialog.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("detail_news_guide_shown", false)
                .putBoolean("open_sys_comment", false).commit();
        d = show();
        d.findViewById(R.id.guide_voice_know).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.guide_emoji_layout).getVisibility());
    }
}
