/*
 * Runs DBExecutor operations through a single process-wide instance. Its methods are synchronized,
 * so operations through it run one at a time. Most methods catch and print exceptions, so callers
 * see null, false or no change instead of an error.
 */
package com.drabetro.cloud.db;

import android.content.Context;

import com.cmstopcloud.librarys.db.DBExecutor;

import java.util.List;

public class DatabaseManager {
    public static DatabaseManager instance = null;


    /**
     * The context is only used to reach the application context as a lock object and is not
     * stored. The outer method is already synchronized on the class.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (context) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 新增
     */
    public synchronized <T> void insertEntity(DBExecutor<T> executer, T t) {
        if (executer != null) {
            if (executer != null) {
                try {
                    executer.insert(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据条件查找列表
     */
    public synchronized <T> List<T> queryList(DBExecutor<T> executer,
                                              Class<T> cals, String tabname, String where, String[] selectionArgs) {
        // Returns null when the query throws. The where text is appended after a space, so it must
        // be empty or start with the where keyword: " where contentid = ?" gives "select * from
        // newsReadedTable  where contentid = ?".
        List<T> results = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select * from " + tabname + " "
                    + where);
            results = executer.query(sb.toString(),
                    selectionArgs, cals);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 修改
     */
    public synchronized <T> void updateEntity(DBExecutor<T> executer, T t) {
        // Failures in update and delete are only printed, so callers cannot tell whether a row
        // changed.
        try {
            executer.update(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     */
    public synchronized <T> void deleteEntity(DBExecutor<T> executer, T t) {
        try {
            executer.delete(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据编号删除
     */
    public synchronized <T> void deleteById(DBExecutor<T> executer, int id) {
        try {
            executer.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据条件删除
     */
    public synchronized <T> void deleteByWhere(DBExecutor<T> executer,
                                               Class<T> clz, String whereCause, String[] whereArgs) {
        try {
            executer.deleteByWhere(clz, whereCause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据条件判断记录是否存在
     */
    public synchronized <T> boolean existsInTable(DBExecutor<T> executer,
                                                  Class<T> cals, String tabname, String where, String[] selectionArgs) {
        // The result depends only on whether the executor returns a non-null list, not on its
        // size. Any exception yields false without being printed.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select * from " + tabname + " "
                    + where);
            List<T> results = executer.query(sb.toString(), selectionArgs,
                    cals);
            if (results != null) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 根据表名删除表
     */
    public synchronized <T> void clearTable(DBExecutor<T> executer, String tabName) {
        // Unlike the other methods, this has no try block, so an exception from the executor
        // reaches the caller.
        executer.clearTable(tabName);
    }


}
