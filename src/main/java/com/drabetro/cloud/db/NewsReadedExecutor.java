/*
 * Opens the "newsReadedTable" table through the shared executor base on the same database file as
 * the collects table.
 */
package com.drabetro.cloud.db;

import android.content.Context;

import com.cmstopcloud.librarys.db.AIDbExecutor;
import com.drabetro.cloud.database.DatabaseHelper;
import com.drabetro.cloud.entities.NewReadedItem;

/**
 * Executor for the "newsReadedTable" table of the app database.
 */
public class NewsReadedExecutor extends AIDbExecutor<NewReadedItem> {

    public NewsReadedExecutor(Context context) {
        // Uses DatabaseHelper's constants instead of its own, so both tables always open with the
        // same name and version.
        super(new CollectDatabaseHelper(context, DatabaseHelper.DB_NAME, DatabaseHelper.DB_VERSION),
                "newsReadedTable", "readid");
    }
}
