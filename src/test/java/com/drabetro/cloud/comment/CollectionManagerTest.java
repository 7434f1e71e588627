package com.drabetro.cloud.comment;

import android.database.DatabaseUtils;

import cms.CmsTestBase;
import cms.CmsServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.database.DatabaseHelper;
import com.drabetro.cloud.db.CollectDatabaseHelper;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * Runs CollectionManager against the test server and the local collects table. One test checks
 * that rows saved locally are uploaded and then deleted, but only once a member is logged in. The
 * other adds an item, lists it, checks its collected flag and cancels it twice. login() and rows()
 * are the helpers for account state and table size. Each call goes through a fresh Rec, since
 * every request reports to the callback it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionManagerTest extends CmsTestBase {

    void login() {
        AccountEntity a = new AccountEntity();
        a.setMemberid("m1");
        AccountUtils.setAccountEntity(ctx, a);
    }

    /**
     * Opens its own helper on the app database for each count and closes it, so no connection is
     * left open between polls.
     */
    int rows() {
        CollectDatabaseHelper h = new CollectDatabaseHelper(ctx, DatabaseHelper.DB_NAME, DatabaseHelper.DB_VERSION);
        try {
            return (int) DatabaseUtils.queryNumEntries(h.getReadableDatabase(), "collects");
        } finally {
            h.close();
        }
    }

    @Test
    public void theLocalTableIsUploadedAndClearedOnSuccess() throws Exception {
        CollectDatabaseHelper h = new CollectDatabaseHelper(ctx, DatabaseHelper.DB_NAME, DatabaseHelper.DB_VERSION);
        // Two rows: one with siteid '0' and appid 1, one with siteid '10002' and appid 4. Closing
        // the helper before the upload lets the manager open the database itself.
        h.getWritableDatabase().execSQL("insert into collects(contentid, appid, title, siteid) values (5, 1, 'Old', '0'), (6, 4, 'Clip', '10002')");
        h.close();
        // Refused without a member: the rows stay.
        CollectionManager.loadCollects(ctx);
        // The upload is still posted without a member: the first recorded request is that refused
        // one.
        await(() -> CmsServer.received("/v2/collect/add").size() == 1);
        settle();
        assertEquals(2, rows());
        login();
        CollectionManager.loadCollects(ctx);
        // Rows are deleted only after a successful upload, so polling until the table is empty
        // waits for the whole round trip.
        await(() -> rows() == 0);
        // Index 1 is the second upload, the first one made with a member.
        Map<String, String> p = CmsServer.received("/v2/collect/add").get(1);
        assertEquals("m1", p.get("memberid"));
        JSONArray sent = JSON.parseArray(p.get("collects"));
        // The row stored with siteid '0' is sent with sharesiteid "10001", while the appid 4 row's
        // sharesiteid is left out and reads null.
        assertEquals("10001", sent.getJSONObject(0).getString("sharesiteid"));
        assertEquals("Clip", sent.getJSONObject(1).getString("title"));
        assertNull(sent.getJSONObject(1).getString("sharesiteid"));
    }

    @Test
    public void addListCheckAndCancel() throws Exception {
        login();
        NewItem item = new NewItem();
        item.setContentid("1001");
        item.setSiteid("10001");
        item.setAppid(1);
        item.setTitle("Library");
        Rec rec = new Rec();
        CollectionManager.addCollect(ctx, item, rec);
        // A null error means the add succeeded; the value is not checked here.
        assertNull(rec.await().error);

        rec = new Rec();
        CollectionManager.fetchMyCollections("m1", 1, 10, rec);
        List<NewItem> mine = ((NewsItemEntity) rec.await().value).getLists();
        assertEquals("Library", mine.get(0).getTitle());
        assertTrue(isCollected());

        rec = new Rec();
        CollectionManager.cancelCollect("m1", "10001", 1, "1001", null, rec);
        assertNull(rec.await().error);
        assertFalse(isCollected());
        rec = new Rec();
        // Cancelling an item that is no longer collected reports an error instead of succeeding
        // again.
        CollectionManager.cancelCollect("m1", "10001", 1, "1001", null, rec);
        assertNotNull(rec.await().error);
    }

    /**
     * Asks the server for the collected flag of the item added above, member m1, site 10001, app
     * 1, content 1001.
     */
    boolean isCollected() throws Exception {
        Rec rec = new Rec();
        CollectionManager.isCollected("m1", "10001", 1, "1001", null, rec);
        return ((Collection) rec.await().value).iscollected;
    }
}
