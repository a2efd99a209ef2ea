/*
 * Opens or creates the SQLite file userinfo.db at version 1. The first open runs onCreate, which
 * makes userInfo with an autoincrement _id and six text columns. onUpgrade is empty, so a higher
 * VERSION keeps the existing table unchanged.
 */
package app.galnofen.com.giftao.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The logged-in user's database: table "userInfo" that SaveAndReadUserInfo writes and reads.
 */
public class UserInformationSql extends SQLiteOpenHelper {
    private static final String DB_NAME = "userinfo.db";
    private static final int VERSION = 1;

    public UserInformationSql(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table userInfo(_id integer primary key autoincrement, nickName text, sex text,"
                + " userId text, photoIcon text, dvid text, phoneNumber text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
