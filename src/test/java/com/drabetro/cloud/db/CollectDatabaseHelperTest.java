/*
 * Checks that a version 19 collect database built from scratch has the same tables and columns as
 * one upgraded from each older version. schema maps each table, leaving out names with an
 * underscore, to its column names. For each step an old database is built from the fresh schema
 * minus every table and collects column added at that version or later, given one collects row,
 * and opened with the helper so the upgrade runs. The last upgraded database is then set back to
 * version 1 to show that repeating the steps leaves the schema as it is.
 */
package com.drabetro.cloud.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.*;
import android.database.sqlite.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CollectDatabaseHelperTest {
    Context ctx = RuntimeEnvironment.getApplication();

    static Map<String, Set<String>> schema(SQLiteDatabase db) {
        TreeMap<String, Set<String>> m = new TreeMap<>();
        // The glob skips every table whose name contains an underscore, so only the app's own
        // tables are compared.
        Cursor t = db.rawQuery("select name from sqlite_master where type = 'table' and name not glob '*_*'", null);
        while (t.moveToNext()) {
            // The column names of an empty select give a table's columns without reading its
            // schema text.
            String[] cols = db.rawQuery("select * from " + t.getString(0), null).getColumnNames();
            m.put(t.getString(0), new TreeSet<>(Arrays.asList(cols)));
        }
        return m;
    }

    @Test
    public void freshEqualsEveryUpgrade() {
        Map<String, Set<String>> fresh = schema(new CollectDatabaseHelper(ctx, "new", 19).getReadableDatabase());
        assertEquals("[collects, menuchilds, newsReadedTable, platformpraise, zans]", fresh.keySet().toString());
        // Each old version and what its upgrade step adds.
        String[] steps = {"1 newsReadedTable", "9 siteid", "11 platformpraise", "12 type created poster_id", "15 zans",
                "18 source live_stat live_starttime live_is_start thumb_ratio audio_url video"};
        SQLiteDatabase db = null;
        for (int i = 0; i < steps.length; i++) {
            List<String> later = new ArrayList<>();
            // later holds the names added at this step and every later one; its first token is the
            // old version number, which is also used as the database name.
            for (int j = i; j < steps.length; j++) later.addAll(Arrays.asList(steps[j].split(" ")));
            String v = later.get(0);
            db = ctx.openOrCreateDatabase(v, 0, null);
            for (String t : fresh.keySet()) {
                Set<String> cols = new TreeSet<>(fresh.get(t));
                // Columns added later are left out of collects only, because every upgrade step
                // that adds columns adds them to that table.
                if (t.equals("collects")) cols.removeAll(later);
                if (!later.contains(t)) db.execSQL("create table " + t + "(" + String.join(",", cols) + ")");
            }
            // The row inserted before the upgrade must still be there afterwards, so no step may
            // drop and rebuild collects.
            db.execSQL("insert into collects(title) values('t')");
            db.setVersion(Integer.parseInt(v));
            db.close();
            db = new CollectDatabaseHelper(ctx, v, 19).getWritableDatabase();
            assertEquals(v, fresh, schema(db));
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "collects", "title = 't'"));
        }
        // Steps run again find their tables and columns there.
        db.setVersion(1);
        db.close();
        assertEquals(fresh, schema(new CollectDatabaseHelper(ctx, "18", 19).getWritableDatabase()));
    }
}
