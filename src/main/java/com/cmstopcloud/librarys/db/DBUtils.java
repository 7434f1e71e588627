/*
 * Creates a table from raw SQL only when sqlite_master lists no table of that name, so calling it
 * again is harmless.
 */
package com.cmstopcloud.librarys.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class DBUtils {

    /**
     * Runs createSql only when no table named tableName exists yet, so it can be run again.
     */
    public static void createTable(SQLiteDatabase db, String createSql, String tableName) {
        // Counts the matching rows of sqlite_master; the table name is bound as an argument and
        // not spliced into the query.
        long found = DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' and name = ?",
                new String[]{tableName});
        if (found == 0) {
            db.execSQL(createSql);
        }
    }
}
