/*
 * Checks BrokeViewHelper and StatusStyler on BrokeItem objects parsed from JSON. The thumb type,
 * chosen from the media count, picks the holder layout. Binding fills the title, the picture views
 * and the status label, while a holder of the wrong type fails with ClassCastException. Each
 * status code maps to its own label string and text colour.
 */
package com.drabetro.cloud.broken;

import static org.junit.Assert.*;
import android.content.Context;
import android.view.*;
import android.widget.*;
import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter.BaseViewHolder;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.zsha.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BrokeViewHelperTest {
    Context ctx = RuntimeEnvironment.getApplication();

    BrokeItem item(int status, int media) {
        String m = String.join(",", Collections.nCopies(media, "{url:'file:///none.jpg'}"));
        return JSON.parseObject("{title:'Flood',status:" + status + ",datas:{media:[" + m + "]}}", BrokeItem.class);
    }

    View bind(BrokeItem item) {
        // The holder type comes from the item, as a list adapter would choose it.
        BaseViewHolder holder = BrokeViewHelper.createViewHolder(new FrameLayout(ctx), BrokeViewHelper.getThumbType(item));
        BrokeViewHelper.bindViewHolder(holder, item, null, false);
        return holder.itemView;
    }

    @Test
    public void itemsBindByMediaCount() {
        // Status 4 with one picture gives the big-picture layout and the label Processed.
        View single = bind(item(4, 1));
        assertEquals("Flood", ((TextView) single.findViewById(R.id.broke_news_item_top)).getText().toString());
        assertEquals(View.VISIBLE, single.findViewById(R.id.broke_news_item_big_pic).getVisibility());
        ViewGroup bottom = single.findViewById(R.id.broke_news_item_bottom);
        assertEquals("Processed", ((TextView) bottom.getChildAt(0)).getText().toString());
        // Two pictures use the gallery layout: there is no big picture, the second slot shows, and
        // the third stays INVISIBLE, so it still takes up its space.
        View multi = bind(item(0, 2));
        assertNull(multi.findViewById(R.id.broke_news_item_big_pic));
        assertEquals(View.VISIBLE, multi.findViewById(R.id.broke_news_item_gallery2).getVisibility());
        assertEquals(View.INVISIBLE, multi.findViewById(R.id.broke_news_item_gallery3).getVisibility());
    }

    @Test
    public void thumbTypeAndMismatch() {
        // Null and an item without datas give type 1, and an empty media list gives 2.
        assertEquals(1, BrokeViewHelper.getThumbType(null));
        assertEquals(1, BrokeViewHelper.getThumbType(new BrokeItem()));
        assertEquals(2, BrokeViewHelper.getThumbType(item(0, 0)));
        try {
            // Binding three pictures into a type-1 holder throws ClassCastException, so holder
            // type and item must match.
            BrokeViewHelper.bindViewHolder(BrokeViewHelper.createViewHolder(new FrameLayout(ctx), 1), item(0, 3), null, false);
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void statusLabelsAndColours() {
        // Indexes 0 to 5 are status codes; the last entry covers any other code, tried as 9.
        int[] text = {R.string.stick, R.string.not_pass, R.string.in_process, R.string.in_process,
                R.string.already_processed, R.string.under_review, R.string.unknow_status};
        int[] color = {0xFFD83A3A, 0xFFA9A9A9, 0xFFD83A3A, 0xFFD83A3A, 0xFF34D95E, 0xFFF5A623, 0xFF999999};
        TextView tv = new TextView(ctx);
        for (int s = 0; s <= 6; s++) {
            // Pass 6 uses 9 to test an unknown status.
            StatusStyler.applyStatus(ctx, s == 6 ? 9 : s, tv, true);
            assertEquals(ctx.getString(text[s]), tv.getText().toString());
            // Colours are ARGB with full alpha; codes 2 and 3 share both label and colour.
            assertEquals(color[s], tv.getCurrentTextColor());
        }
    }
}
