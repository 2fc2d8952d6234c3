package cn.com.pelrara.publicinspect.lib.im.dbaccess;

import android.database.sqlite.SQLiteDatabase;

import cn.com.pelrara.publicinspect.lib.utils.Directory;

public class DBOpenHelper {

    private static SQLiteDatabase database;

    public static String getDbPath() {
        return Directory.databasePath;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(getDbPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }


}
