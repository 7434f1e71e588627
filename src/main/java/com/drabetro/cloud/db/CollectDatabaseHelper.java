/*
 * Defines the SQLite schema for five tables: collects, menuchilds, newsReadedTable, platformpraise
 * and zans. onCreate builds every table in its current form. onUpgrade brings older databases
 * forward by running version steps in sequence, and each ALTER is guarded by columnExists so an
 * existing column is never added twice.
 */
package com.drabetro.cloud.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmstopcloud.librarys.db.BaseDBHelper;
import com.cmstopcloud.librarys.db.DBUtils;

/**
 * Collect数据库帮助类
 */
public class CollectDatabaseHelper extends BaseDBHelper {
    /**
     * Full current column set of collects. A new column added here also needs an ALTER step in
     * onUpgrade, or upgraded databases will lack it. Column names such as palytime are used by
     * name elsewhere, so they must stay as written.
     */
    private String collectsTableSql = "create table collects("
            + "collectid INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "contentid int," + "appid int," + "title varchar,"
            + "summary varchar," + "thumb varchar," + "images varchar,"
            + "url varchar," + "palytime varchar," + "comments int,"
            + "menuID int," + "siteid varchar," + "type int,"
            + "created varchar," + "poster_id int," + "source varchar,"
            + "live_stat int," + "live_starttime varchar,"
            + "live_is_start int," + "video varchar," + "thumb_ratio int,"
            + "audio_url varchar)";

    private String menuChildsTableSql = "create table menuchilds("
            + "menuchildsid INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "sort int,listid int," + "type varchar,"
            + "menuid int,parentid int," + "categoryid int)";

    private String newsReadedTableSql = "create table newsReadedTable("
            + "readid INTEGER PRIMARY KEY AUTOINCREMENT," + "contentid varchar,"
            + "readed int)";
    private String platformPraiseTableSql = "create table platformpraise("
            + "newsid INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "contentid varchar)";
    private String zansTableSql = "create table zans("
            + "zanid INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "contentid varchar,"
            + "url varchar,"
            + "siteid varchar,"
            + "poster_id int)";

    public CollectDatabaseHelper(final Context context, final String name,
                                 final int version) {
        super(context, name, version);
    }

    /**
     * On a fresh install all five tables are created with every column, and no upgrade step runs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        DBUtils.createTable(db, collectsTableSql, "collects");
        DBUtils.createTable(db, menuChildsTableSql, "menuchilds");
        DBUtils.createTable(db, newsReadedTableSql, "newsReadedTable");
        DBUtils.createTable(db, platformPraiseTableSql, "platformpraise");
        DBUtils.createTable(db, zansTableSql, "zans");
    }

    /**
     * No case has a break, so execution starts at the old version's case and runs every later
     * step. For example, oldVersion 12 adds type, created and poster_id, then creates zans, then
     * adds the seven version-18 columns. An oldVersion with no case, such as 5 or 13, goes
     * straight to default and changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 各版本依次贯穿执行后续升级步骤
        switch (oldVersion) {
            case 1:
                DBUtils.createTable(db, newsReadedTableSql, "newsReadedTable");
            case 9:
                // The check keeps the ALTER from failing on a collects table that already has the
                // column.
                if (!columnExists(db, "collects", "siteid")) {
                    db.execSQL("ALTER TABLE collects ADD COLUMN siteid varchar");
                }
            case 11: {
                DBUtils.createTable(db, platformPraiseTableSql, "platformpraise");
            }
            case 12: {
                if (!columnExists(db, "collects", "type")) {
                    db.execSQL("ALTER TABLE collects ADD COLUMN type int");
                }
                if (!columnExists(db, "collects", "created")) {
                    db.execSQL("ALTER TABLE collects ADD COLUMN created varchar");
                }
                if (!columnExists(db, "collects", "poster_id")) {
                    db.execSQL("ALTER TABLE collects ADD COLUMN poster_id int");
                }
            }
            case 15: {
                DBUtils.createTable(db, zansTableSql, "zans");
            }
            case 18: {
                if (!columnExists(db, "collects", "source")) {
                    db.execSQL("ALTER TABLE collects ADD COLUMN source varchar");
                }
                if (!columnExists(db, "collects", "live_stat")) {
                    db.execSQL("ALTER TABLE collects ADD COLUMN live_stat int");
                }
                if (!columnExists(db, "collects", "live_starttime")) {
                    db.execSQL("ALTER TABLE collects ADD COLUMN live_starttime varchar");
                }
                if (!columnExists(db, "collects", "live_is_start")) {
                    db.execSQL("ALTER TABLE collects ADD COLUMN live_is_start int");
                }
                if (!columnExists(db, "collects", "thumb_ratio")) {
                    db.execSQL("ALTER TABLE collects ADD COLUMN thumb_ratio int");
                }
                if (!columnExists(db, "collects", "audio_url")) {
                    db.execSQL("ALTER TABLE collects ADD COLUMN audio_url varchar");
                }
                if (!columnExists(db, "collects", "video")) {
                    db.execSQL("ALTER TABLE collects ADD COLUMN video varchar");
                }
            }
            default:
                break;
        }
    }

    /**
     * A LIMIT 0 query returns no rows, but the cursor still lists the table's columns, so
     * getColumnIndex shows whether the column exists. Any exception yields false. finally closes
     * the cursor even after the early return.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            return cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

}
