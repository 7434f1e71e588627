/*
 * Maps entity objects to table rows by reflection. Writes go through toValues, which learns the
 * table's column names from a query that returns no rows and takes the value of each field with
 * the same name. Reads build each entity with its no-arg constructor and fill it through
 * readColumn. Every public method gets the database from the helper and closes the helper in
 * finally, even when it fails. update, delete and idOf need an entity field named like idColumn.
 */
package com.cmstopcloud.librarys.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and writes one table of a database. A column maps to the entity field of the same name;
 * fields without a column and columns without a field are skipped. Each call opens the database
 * and closes it again when done.
 */
public abstract class DBExecutor<T> {
    protected final SQLiteOpenHelper helper;
    protected final String tableName;
    /**
     * Must also be the name of an entity field. If no field has that name, findField returns null
     * and idOf throws NullPointerException.
     */
    protected final String idColumn;

    protected DBExecutor(SQLiteOpenHelper helper, String tableName, String idColumn) {
        this.helper = helper;
        this.tableName = tableName;
        this.idColumn = idColumn;
    }

    public void insert(T t) throws Exception {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // insertOrThrow throws SQLException on a constraint failure; the helper is still
            // closed.
            db.insertOrThrow(tableName, null, insertValues(db, t));
        } finally {
            helper.close();
        }
    }

    /**
     * Runs a full select. Returns null, not an empty list, when no row matches.
     */
    public List<T> query(String sql, String[] selectionArgs, Class<T> cls) throws Exception {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            // Returns before the constructor lookup, so an empty result needs no usable entity
            // class.
            if (cursor.getCount() == 0) {
                return null;
            }
            // cls needs a no-arg constructor of any visibility; without one this throws
            // NoSuchMethodException.
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = findField(cls, cursor.getColumnName(i));
                    // A NULL column leaves the field at the value the constructor gave it.
                    if (field != null && !cursor.isNull(i)) {
                        readColumn(cursor, i, field, item);
                    }
                }
                list.add(item);
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
    }

    /**
     * Writes every mapped field of the row whose id equals the entity's id field.
     */
    public void update(T t) throws Exception {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = toValues(db, t);
            // The id is kept out of the SET list and used only in the where clause.
            values.remove(idColumn);
            // idOf turns an id field of 7 into "7". An id with no matching row changes nothing and
            // reports nothing.
            db.update(tableName, values, idColumn + " = ?", new String[]{idOf(t)});
        } finally {
            helper.close();
        }
    }

    public void delete(T t) throws Exception {
        deleteByWhere(null, idColumn + " = ?", new String[]{idOf(t)});
    }

    public void deleteById(int id) {
        deleteByWhere(null, idColumn + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * whereClause is given without the word "where"; null deletes every row.
     */
    public void deleteByWhere(Class<T> clz, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A null whereClause deletes every row of tableName.
            db.delete(tableName, whereClause, whereArgs);
        } finally {
            helper.close();
        }
    }

    /**
     * Empties the named table; the table itself stays.
     */
    public void clearTable(String tableName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // The parameter shadows the field, so this empties whichever table is named in the
            // helper's database, not just this executor's.
            db.delete(tableName, null, null);
        } finally {
            helper.close();
        }
    }

    protected ContentValues insertValues(SQLiteDatabase db, T t) throws IllegalAccessException {
        return toValues(db, t);
    }

    /**
     * One value per table column that has a field of the same name.
     */
    protected ContentValues toValues(SQLiteDatabase db, T t) throws IllegalAccessException {
        // The limit "0" returns no rows, only the column names.
        Cursor cursor = db.query(tableName, null, null, null, null, null, null, "0");
        List<String> columns;
        try {
            columns = Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        for (String column : columns) {
            Field field = findField(t.getClass(), column);
            if (field == null) {
                continue;
            }
            Object value = field.get(t);
            if (value == null) {
                values.putNull(column);
            } else {
                // Every non-null value is stored as its toString, for example int 5 as "5". The
                // column's type affinity in SQLite decides the stored type.
                values.put(column, value.toString());
            }
        }
        return values;
    }

    private String idOf(T t) throws IllegalAccessException {
        // A null id field becomes the string "null", which matches no row.
        return String.valueOf(findField(t.getClass(), idColumn).get(t));
    }

    private static Field findField(Class<?> cls, String name) {
        // Walks up to Object, so inherited fields map too. The first match wins, so a subclass
        // field hides a superclass field of the same name.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (field.getName().equals(name) && !Modifier.isStatic(mod) && !Modifier.isTransient(mod)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /** The tables' entities have String and int fields only. */
    private static void readColumn(Cursor cursor, int i, Field field, Object item) throws IllegalAccessException {
        // int fields are read with getInt and all others with getString. A field of any other
        // type, such as long, makes field.set throw IllegalArgumentException.
        if (field.getType() == int.class) {
            field.set(item, cursor.getInt(i));
        } else {
            field.set(item, cursor.getString(i));
        }
    }
}
