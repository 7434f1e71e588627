/*
 * Checks how StatsCollector queues log records and flushes them. Each track call adds one JSON
 * string to pendingLogs, and the tenth record sends the whole batch to /log as a single content
 * field joined by $record$. It also checks the fields each action sets, the escaping of text, and
 * the module name chosen for each app id.
 */
package com.drabetro.cloud.upload;

import cms.CmsTestBase;
import cms.CmsServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StatsCollectorTest extends CmsTestBase {

    @Test
    public void recordsArePostedInBatchesOfTen() throws Exception {
        StatsCollector stats = new StatsCollector();
        for (int i = 0; i < 9; i++) {
            stats.trackList(ctx, "menu", "list " + i);
        }
        // Nine records stay queued and nothing is sent yet.
        assertEquals(9, stats.pendingLogs.size());
        // The tenth record fills the batch and empties the queue at once, before the request is
        // seen on the server.
        stats.trackStart(ctx);
        assertTrue(stats.pendingLogs.isEmpty());
        await(() -> CmsServer.received("/log").size() == 1);
        // split takes a regex, so the dollar signs are escaped.
        String[] records = CmsServer.received("/log").get(0).get("content").split("\\$record\\$");
        assertEquals(10, records.length);
        JSONObject first = JSON.parseObject(records[0]);
        assertEquals("list 0", first.getString("title"));
        // With no location known, longitude goes out as -1.
        assertEquals("-1", first.getString("longitude"));
        assertEquals("start", JSON.parseObject(records[9]).getString("action"));
    }

    @Test
    public void searchSendsTheKeyWordAndValuesAreEscaped() {
        StatsCollector stats = new StatsCollector();
        // A search puts its second argument in key_word and sends no content_id, app id 700 maps
        // to module poa, and a null last argument is written as the string null.
        stats.trackAction(ctx, "search", "storm", null, null, null, 700, null);
        // Any other action puts the id in content_id, app id -6 maps to tv_broadcast, and true is
        // stored as the string true.
        stats.trackAction(ctx, "share", "1001", null, null, null, -6, true);
        stats.trackView(ctx, 1, "1001", "a \"b\"\\c\nd\r", 5, null, null, null, null);
        Map<String, Object> search = JSON.parseObject(stats.pendingLogs.get(0));
        assertEquals("storm", search.get("key_word"));
        assertFalse(search.containsKey("content_id"));
        assertEquals("poa", search.get("module"));
        assertEquals("null", search.get("isCollected"));
        Map<String, Object> share = JSON.parseObject(stats.pendingLogs.get(1));
        assertEquals("1001", share.get("content_id"));
        assertEquals("tv_broadcast", share.get("module"));
        assertEquals("true", share.get("isCollected"));
        // Quotes, a backslash and line breaks come back unchanged from the stored JSON.
        assertEquals("a \"b\"\\c\nd\r", JSON.parseObject(stats.pendingLogs.get(2)).getString("title"));
        // Ids without a module of their own, such as 999, fall back to news, the same as 4.
        int[] ids = {308, 210, -4, -13, 4, 999};
        String[] names = {"platform", "broke", "consult", "scan", "news", "news"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(names[i], stats.getModuleName(ids[i]));
        }
    }
}
