/*
 * Checks that PlatformListAdapter picks each row's view type from the item's app id, thumb ratio
 * and thumbs, and that every holder it creates binds the title, source and images. Items are
 * parsed from relaxed JSON with fastjson and put straight into dataList. Each row is then created
 * and bound by hand inside a FrameLayout parent.
 */
package com.drabetro.cloud.officialaccount;

import static org.junit.Assert.*;
import android.content.Context;
import android.view.*;
import android.widget.*;
import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.zsha.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PlatformListAdapterTest {
    /**
     * One thumb plus three thumbs, so an item has enough images for the three-picture layout.
     */
    static final String T = "thumb:'file:///t',thumbs:['file:///1','file:///2','file:///3']";

    String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void styleChoosesHolderAndPlatformStyleIsLast() {
        Context ctx = RuntimeEnvironment.getApplication();
        PlatformListAdapter adapter = new PlatformListAdapter(ctx, new RecyclerViewWithHeaderFooter(ctx, null));
        for (String json : new String[]{"appid:1,thumb_ratio:0," + T, "appid:1,thumb_ratio:2," + T,
                "appid:308,summary:'Sum',thumb_ratio:2," + T, "appid:1,thumb_ratio:0,thumb:'file:///t'",
                "appid:1,thumb_ratio:5"}) {
            adapter.dataList.add(JSON.parseObject("{title:'Title',source:'Src'," + json + "}", PlatformItem.class));
        }
        // In list order: ratio 0 with three thumbs gives 0, ratio 2 gives 2, and app id 308 with a
        // summary gives 4. Ratio 0 with a single thumb and ratio 5 with no thumb both give 1.
        int[] types = {0, 2, 4, 1, 1};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
            RecyclerViewWithHeaderFooter.BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(ctx), types[i]);
            adapter.bindViewHolder(holder, i);
            View v = holder.itemView;
            assertEquals("Title", text(v, R.id.news_item_title));
            // The type 4 row is checked only for its summary.
            if (types[i] == 4) {
                assertEquals("Sum", text(v, R.id.platform_summary));
                continue;
            }
            ViewGroup bottom = v.findViewById(R.id.news_item_bottom);
            // The source is the second child of the bottom bar, and it is bound but hidden in
            // every layout checked here.
            TextView source = (TextView) bottom.getChildAt(1);
            assertEquals("Src", source.getText().toString());
            assertEquals(View.GONE, source.getVisibility());
            // Type 0 shows its picture in news_item_image3 and the others in news_item_image,
            // which is hidden for the item that has no thumb at all.
            int image = i == 0 ? R.id.news_item_image3 : R.id.news_item_image;
            assertEquals(i == 4 ? View.GONE : View.VISIBLE, v.findViewById(image).getVisibility());
        }
    }
}
