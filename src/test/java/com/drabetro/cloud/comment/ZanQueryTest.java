/*
 * Checks the like lookups against a row written straight into the zans table of a version 19
 * database: a like is found by content id and site or by URL, an empty or null site matches the
 * content id alone, and another site, content id or URL finds nothing.
 */
package com.drabetro.cloud.comment;

import static com.drabetro.cloud.comment.ZanQuery.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.cmstopcloud.librarys.db.AIDbExecutor;
import com.drabetro.cloud.db.CollectDatabaseHelper;
import com.drabetro.cloud.entities.ZanData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ZanQueryTest {
    @Test
    public void likeFoundByUrlOrContentAndSiteWhenGiven() {
        Context ctx = RuntimeEnvironment.getApplication();
        CollectDatabaseHelper db = new CollectDatabaseHelper(ctx, "cloud.db", 19);
        db.getWritableDatabase().execSQL("insert into zans(contentid,url,siteid) values('c','u','s')");
        AIDbExecutor<ZanData> zans = new AIDbExecutor<>(db, "zans", "zanid");
        assertTrue(hasZanByContentAndSite(ctx, zans, "c", "s") && hasZanByUrl(ctx, zans, "u"));
        // Both "" and null for the site mean the site is not checked.
        assertTrue(hasZanByContentAndSite(ctx, zans, "c", "") && hasZanByContentAndSite(ctx, zans, "c", null));
        assertFalse(hasZanByContentAndSite(ctx, zans, "c", "t") || hasZanByContentAndSite(ctx, zans, "d", null)
                || hasZanByUrl(ctx, zans, "v"));
    }
}
