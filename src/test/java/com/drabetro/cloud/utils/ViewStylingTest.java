/*
 * Runs the view-styling helpers under Robolectric and checks what they leave on real widgets: a
 * button's gradient background from saved theme colours, a tag's text, colour and visibility for
 * several tag codes, and the colour and screen helpers under a fixed device configuration. JUnit
 * builds a new instance per test, so the widgets and drawable in the fields start fresh each time.
 */
package com.drabetro.cloud.utils;

import static android.view.View.*;
import static com.drabetro.cloud.comment.ViewStyleUtils.applyButtonEnabledStyle;
import static com.drabetro.cloud.utils.TagViewUtils.setTagView;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.widget.*;

import com.zsha.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** ViewStyleUtils, TagViewUtils, ColorUtils, ScreenUtils. */
@RunWith(RobolectricTestRunner.class)
public class ViewStylingTest {
    Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The colours the helpers apply come from values committed through this editor, so each test
     * commits before calling them.
     */
    SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    LinearLayout ll = new LinearLayout(ctx);
    TextView tv = new TextView(ctx), ic = new TextView(ctx);
    GradientDrawable g = new GradientDrawable();

    @Test
    public void buttonStyles() {
        prefs.putInt("gradient_theme_color_start", 1).putInt("gradient_theme_color_end", 2).commit();
        applyButtonEnabledStyle(ctx, tv, true);
        assertArrayEquals(new int[]{1, 2}, ((GradientDrawable) tv.getBackground()).getColors());
        applyButtonEnabledStyle(ctx, tv, false);
        g = (GradientDrawable) tv.getBackground();
        // GradientDrawable has no public stroke getter, so the Robolectric shadow reads the stroke
        // colour.
        assertEquals(ctx.getResources().getColor(R.color.color_f4f4f4), shadowOf(g).getStrokeColor());
    }

    @Test
    public void tagColorsAndHiding() {
        prefs.putInt("theme_color", 0xFF123456).commit();
        tv.setBackground(g);
        setTagView(ctx, ll, tv, ic, 11, -1);
        assertEquals("Live", tv.getText().toString());
        assertEquals(0xFF123456, shadowOf(g).getStrokeColor());
        // Tag code 11 with no colour resource (-1) leaves the background at alpha 115 of 255.
        assertEquals(115, g.getAlpha());
        // A new drawable keeps the alpha 115 set above from reaching the 255 check below.
        tv.setBackground(g = new GradientDrawable());
        setTagView(ctx, ll, tv, ic, 4, R.color.color_ffffff, true);
        assertEquals(ctx.getString(R.string.consult_mic_2), tv.getText().toString());
        assertEquals(255, g.getAlpha());
        // Code 4 without the extra flag hides the whole row, as code 99 does below; code -10 hides
        // only the label and colours ic.
        setTagView(ctx, ll, tv, ic, 4, -1);
        assertEquals(GONE, ll.getVisibility());
        setTagView(ctx, ll, tv, ic, -10, -1);
        assertEquals(GONE, tv.getVisibility());
        assertEquals(ctx.getResources().getColor(R.color.color_59a5ff), ic.getCurrentTextColor());
        setTagView(ctx, ll, tv, ic, 99, -1);
        assertEquals(GONE, ll.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-land-xhdpi")
    public void colorAndScreen() {
        // The alpha byte 0x80 replaces the colour's 0xFF, keeping 0x336699.
        assertEquals(0x80336699, ColorUtils.toColorWithAlpha(0x80, 0xFF336699));
        assertEquals("1280x720", ScreenUtils.getScreenWidth(ctx) + "x" + ScreenUtils.getScreenHeight(ctx));
    }
}
