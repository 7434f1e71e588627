/*
 * Opens the "collects" table through the shared executor base on the app database file. The public
 * name and version are reused by NewsReadedExecutor, so both tables live in one file at one schema
 * version.
 */
package com.drabetro.cloud.database;

import android.content.Context;

import com.cmstopcloud.librarys.db.AIDbExecutor;
import com.drabetro.cloud.db.CollectDatabaseHelper;
import com.drabetro.cloud.entities.CollectData;

/**
 * Executor for the "collects" table of the app database.
 */
public class DatabaseHelper extends AIDbExecutor<CollectData> {
    /**
     * The app database that CollectDatabaseHelper creates; onUpgrade covers versions up to 18.
     */
    public static final String DB_NAME = "cloud.db";
    /**
     * Raising this changes the version for every executor built on these constants at once.
     */
    public static final int DB_VERSION = 19;

    public DatabaseHelper(Context context) {
        // Each instance builds its own CollectDatabaseHelper on the shared name and version.
        super(new CollectDatabaseHelper(context, DB_NAME, DB_VERSION), "collects", "collectid");
    }
}
