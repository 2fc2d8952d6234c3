package cn.com.pelrara.publicinspect.lib.im.dbaccess;

import android.database.sqlite.SQLiteDatabase;

import cn.com.pelrara.publicinspect.lib.utils.Directory;

import java.io.File;

public class DBOpenHelper {

    private static SQLiteDatabase database;

    public static String getDbPath() {
        return Directory.INSTANCE.getDatabasePath();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            new File(getDbPath()).getParentFile().mkdirs();
            database = SQLiteDatabase.openDatabase(getDbPath(), null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
            database.execSQL("CREATE TABLE IF NOT EXISTS IMPacket (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID TEXT,"
                    + " userID TEXT, type INTEGER, msgType INTEGER, msgSubtype INTEGER, sendID TEXT, receiveID TEXT,"
                    + " sendName TEXT, receiveName TEXT, content TEXT, time INTEGER, args TEXT, confirmFlag INTEGER,"
                    + " sendFlag INTEGER, readFlag INTEGER, receiveReadFlag INTEGER, retry INTEGER, relateID TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS PelraraMsg (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " UniqueID TEXT, MsgType INTEGER, SubMsgType INTEGER, ActionType INTEGER, IconID TEXT,"
                    + " IconUri TEXT, Num INTEGER, SendID TEXT, SendName TEXT, ReceiveID TEXT, ReceiveName TEXT,"
                    + " ReceivePkgName TEXT, IsCombine INTEGER, MsgTipTitle TEXT, MsgTipContent TEXT,"
                    + " MsgTipTicker TEXT, RelateID TEXT, ReceiveReadFlag INTEGER, GroupType TEXT, Content TEXT,"
                    + " SendTime TEXT, MsgOrder INTEGER, Title TEXT, ReadFlag INTEGER, Args TEXT)");
        }
        return database;
    }


}
