package cn.com.pelrara.publicinspect.lib.im.dbaccess;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.com.pelrara.publicinspect.lib.im.CaseInsensitiveMap;
import cn.com.pelrara.publicinspect.lib.im.itf.ICursorProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class DBHelper {

    public static <T> List<T> queryList(String table, String[] columns, String where, String[] vals,
                                        ICursorProcessor<T> cursorProcessor, String orders) {
        return queryList(table, columns, where, vals, cursorProcessor, orders, null, 0);
    }

    public static <T> List<T> queryList(String table, String[] columns, String where, String[] vals,
                                        ICursorProcessor<T> cursorProcessor, String orders, String limit) {
        return queryList(table, columns, where, vals, cursorProcessor, orders, limit, 0);
    }

    public static <T> List<T> queryList(String table, String[] columns, String where, String[] vals,
                                        ICursorProcessor<T> cursorProcessor, String orders, String limit, int offset) {
        return queryList(table, columns, where, vals, cursorProcessor, orders, limit, offset, null, null);
    }

    public static <T> List<T> queryList(String table, String[] columns, String where, String[] vals,
                                        ICursorProcessor<T> cursorProcessor, String orders, String limit, int offset, String groupBy,
                                        String having) {
        List<T> ret = new ArrayList<T>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = DBOpenHelper.getDatabase();
            if (offset > 0) {
                if (TextUtils.isEmpty(limit)) {
                    limit = offset + "," + Integer.MAX_VALUE;
                } else {
                    limit = offset + "," + limit;
                }
            }
            cursor = db.query(table, columns, where, vals, groupBy, having, orders, limit);
            while (cursor.moveToNext()) {
                T info = cursorProcessor.convert(cursor);
                if (info != null) {
                    ret.add(info);
                }
            }
        } catch (Exception exp) {
            Timber.e(exp, "[DBHelper][query]查询失败:" + table + ",dbPath:" + DBOpenHelper.getDbPath());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }


    /**
     * 删除 返回删除记录条数
     */
    public static int delete2(String tableName, String sqlWhere, String[] conditionArgs) {
        int ret = -1;
        long start = System.currentTimeMillis();
        try {
            SQLiteDatabase db = DBOpenHelper.getDatabase();
            ret = db.delete(tableName, sqlWhere, conditionArgs);
        } catch (Exception exp) {
            Timber.e(exp, "删除失败" + tableName + ",dbPath:" + DBOpenHelper.getDbPath());
        } finally {
            long takeTimes = System.currentTimeMillis() - start;

            if (takeTimes > 100000) {
                Timber.d("delete耗时过长：" + takeTimes + "ms;tableName:" + tableName
                        + ",sqlWhere" + sqlWhere);
            }
        }
        return ret;
    }

    public static int updateColumns(String tableName, String[] columns, String[] values, String sqlWhere,
                                    String[] args) {
        int ret = -1;
        try {
            ContentValues contentValues = null;
            if (values != null) {
                contentValues = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    contentValues.put(columns[i], values[i]);
                }
            }
            ret = update2(tableName, contentValues, sqlWhere, args);
        } catch (Exception exp) {
            Timber.e(exp, "更新异常！,dbPath:" + DBOpenHelper.getDbPath());
        }
        return ret;
    }

    public static int update2(String tableName, ContentValues contentValues, String sqlWhere, String[] args) {
        long start = System.currentTimeMillis();
        SQLiteDatabase db = null;
        int ret = -1;
        try {
            db = DBOpenHelper.getDatabase();
            ret = db.update(tableName, contentValues, sqlWhere, args);
        } catch (Exception exp) {
            Timber.e(exp, "更新失败" + tableName + ",dbPath:" + DBOpenHelper.getDbPath());
        } finally {
        }
        long takeTimes = System.currentTimeMillis() - start;
        if (takeTimes > 100000) {
            Timber.d("update耗时过长：" + takeTimes + "ms;tableName:" + tableName);
        }
        return ret;
    }


    public static int count(String sql, String[] args) {
        long start = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DBOpenHelper.getDatabase();
            cursor = db.rawQuery(sql, args);
            return cursor.getCount();
        } catch (Exception exp) {
            Timber.e(exp, "查询失败:" + sql + ",dbPath:" + DBOpenHelper.getDbPath());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long takeTimes = System.currentTimeMillis() - start;
        if (takeTimes > 100000) {
            Timber.d("count耗时过长：" + takeTimes + "ms;sql:" + sql);
        }
        return 0;
    }

    static ICursorProcessor<Map<String, String>> mapRowProcessor = new MapRowProcessor();

    public static class MapRowProcessor implements ICursorProcessor<Map<String, String>> {

        @Override
        public Map<String, String> convert(Cursor cursor) {
            Map<String, String> rowData = new CaseInsensitiveMap<String>();
            for (String key : cursor.getColumnNames()) {
                String value = cursor.getString(cursor.getColumnIndex(key));
                rowData.put(key, value);
            }
            return rowData;
        }
    }
}
