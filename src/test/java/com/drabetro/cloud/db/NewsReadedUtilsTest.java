/*
 * Tests the read-news helpers: marking a list item as read recolours its title and stores its id
 * in the background, items are recorded by content id or else by URL, title colours follow the
 * "templates" preference, and keyword characters are highlighted in the theme colour.
 */
package com.drabetro.cloud.db;

import static com.drabetro.cloud.db.NewsReadedUtils.*;
import static cms.CmsTestBase.await;
import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.drabetro.cloud.entities.*;
import com.drabetro.cloud.utils.Kit;
import com.drabetro.cloud.views.*;
import com.zsha.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NewsReadedUtilsTest {
    Context ctx = RuntimeEnvironment.getApplication();
    TextView t = new TextView(ctx);

    int color(int id) {
        return ctx.getResources().getColor(id);
    }

    void pref(String key, int v) {
        // commit writes the preference at once, so the next call already reads it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, v).commit();
    }

    @Test
    public void readItemGreyedAndStored() throws Exception {
        CmsLinearLayout item = new CmsLinearLayout(ctx);
        item.addView(t);
        // In a CmsLinearLayout the text view is recoloured straight away, while the id is stored
        // later, so the test waits for it.
        markItemAsRead(ctx, item, "42");
        assertEquals(color(R.color.color_777777), t.getCurrentTextColor());
        await(() -> isNewsReaded(ctx, "42"));
    }

    @Test
    public void idOrElseUrlStoredOnce() {
        // An empty table reports no match.
        assertFalse(DatabaseManager.getInstance(ctx).existsInTable(new NewsReadedExecutor(ctx),
                NewReadedItem.class, "no", "", null));
        NewItem n = new NewItem();
        assertFalse(isItemReaded(ctx, n));
        n.setUrl("u");
        assertFalse(isItemReaded(ctx, n));
        // isItemReaded records the item on its first call, so the second call with the same URL
        // returns true.
        assertTrue(isItemReaded(ctx, n));
        n.setContentid("7");
        // Once a content id is set it is the key instead of the URL, so the item counts as new and
        // is stored again, giving two rows.
        assertFalse(isItemReaded(ctx, n));
        assertEquals(2, getReadedList(ctx).size());
    }

    @Test
    public void titleColorsAndTitleView() throws Exception {
        // Triples of the templates preference, the value passed to setTitleColor and the colour
        // expected.
        int[] cases = {4, 0, R.color.color_4a4a4a, 1, 0, R.color.color_262626};
        for (int i = 0; i < cases.length; i += 3) {
            pref("templates", cases[i]);
            setTitleColor(ctx, cases[i + 1], t);
            assertEquals(color(cases[i + 2]), t.getCurrentTextColor());
        }
        CmsRelativeLayout item = new CmsRelativeLayout(ctx);
        item.addView(new TextView(ctx));
        item.addView(t);
        // In a CmsRelativeLayout the title is found by its id, not by its position, so it is added
        // second here.
        t.setId(R.id.news_item_title);
        markItemAsRead(ctx, item, "8");
        assertEquals(color(R.color.color_8c8c8c), t.getCurrentTextColor());
        await(() -> isNewsReaded(ctx, "8"));
    }

    @Test
    public void keywordCharsHighlighted() {
        pref("gradient_theme_color_end", 0xFF00AA00);
        t.setText("abcab");
        highlightKeyword(t, "ba");
        Spanned s = (Spanned) t.getText();
        String at = " ";
        for (ForegroundColorSpan sp : s.getSpans(0, 5, ForegroundColorSpan.class)) {
            assertEquals(0xFF00AA00, sp.getForegroundColor());
            at += s.getSpanStart(sp);
        }
        // Each character of the keyword is highlighted on its own: "ba" colours every a and b in
        // "abcab", at 0, 1, 3 and 4, and leaves c at 2.
        assertEquals("abcab 0134", s + at);
    }
}
