/*
 * Subclasses DBExecutor and changes only the values used for insert. DBExecutor.insert still opens
 * the database, calls insertOrThrow and closes it, with this class supplying the values.
 */
package com.cmstopcloud.librarys.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Executor for a table whose id column is INTEGER PRIMARY KEY AUTOINCREMENT: an insert leaves the
 * id out, so SQLite assigns it.
 */
public class AIDbExecutor<T> extends DBExecutor<T> {

    public AIDbExecutor(SQLiteOpenHelper helper, String tableName, String idColumn) {
        super(helper, tableName, idColumn);
    }

    @Override
    protected ContentValues insertValues(SQLiteDatabase db, T t) throws IllegalAccessException {
        ContentValues values = toValues(db, t);
        // The entity's id field is never written on insert, even when it is set. The id SQLite
        // assigns is not copied back into the entity.
        values.remove(idColumn);
        return values;
    }
}
