package cn.com.pelrara.publicinspect.lib.im.dbaccess;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.pelrara.publicinspect.lib.im.itf.IDBBO;

import timber.log.Timber;

public class DBBOHandler {

    public static boolean saveRecord(IDBBO obj, boolean updateIfExists) {
        return saveRecordOrUpdate(obj, updateIfExists, true);
    }

    public static boolean saveRecordOrUpdate(IDBBO obj, boolean updateIfExists, boolean throwExpIfFail) {
        boolean ret = false;
        if (!obj.isSynced() && recordExists(obj, throwExpIfFail)) {
            if (updateIfExists) {
                ret = executeOperation(obj, 1, obj.getWhereClause(), throwExpIfFail);
            }
            return ret;
        }
        ret = executeOperation(obj, 0, null, throwExpIfFail);
        return ret;
    }

    protected static boolean recordExists(IDBBO obj, boolean throwExpIfFail) {
        boolean ret = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DBOpenHelper.getDatabase();
            cursor = db.query(obj.getTableName(), new String[]{"*"}, obj.getWhereClause(), null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
        } catch (Exception exp) {
            Timber.e(exp, "BaseBO.isExist[" + obj.getWhereClause() + "]");
            if (throwExpIfFail) throw new RuntimeException(exp);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    // operation: 0 = insert, 1 = update, 2 = delete
    protected static boolean executeOperation(IDBBO obj, int operation, String whereClause, boolean throwExpIfFail) {
        boolean ret = false;
        String errorInfo = null;
        try {
            SQLiteDatabase db = DBOpenHelper.getDatabase();
            switch (operation) {
                case 0:
                    ContentValues values = obj.toContentValues(false);
                    errorInfo = "保存BaseBO错误,values=[" + values + "]";
                    ret = (db.insert(obj.getTableName(), whereClause, values) >= 0);
                    break;
                case 1:
                    ContentValues _values = obj.toContentValues(true);
                    errorInfo = "更新BaseBO错误,whereClause=[" + whereClause + "\"]" + "\nvalues=[" + _values + "]";
                    ret = (db.update(obj.getTableName(), _values, whereClause, null) >= 0);
                    break;
                case 2:
                    errorInfo = "删除BaseBO错误,whereClause=[" + whereClause + "\"]";
                    ret = (db.delete(obj.getTableName(), whereClause, null) >= 0);
                    break;
                default:
                    ret = true;
                    break;
            }
        } catch (Exception exp) {
            Timber.e(exp, obj.getTableName() + ":" + errorInfo);
            if (throwExpIfFail) throw new RuntimeException(exp);
        } finally {
        }
        return ret;
    }
}
