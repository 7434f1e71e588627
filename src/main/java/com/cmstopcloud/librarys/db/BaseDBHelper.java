/*
 * Opens a named, versioned SQLite database with no cursor factory. onCreate does nothing at this
 * level, and onUpgrade stays abstract for subclasses.
 */
package com.cmstopcloud.librarys.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's database helpers. Subclasses create their own tables after super.onCreate.
 */
public abstract class BaseDBHelper extends SQLiteOpenHelper {

    public BaseDBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }
}
