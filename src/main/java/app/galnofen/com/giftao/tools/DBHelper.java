package app.galnofen.com.giftao.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reminders' database: table "alarm", one row per reminder. _id is the alarm's request code,
 * type the creation time in millis and remindTime the wall-clock millis the alarm fires at.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "remind.db";
    /**
     * Raising VERSION runs onUpgrade, which changes nothing, so table edits in onCreate reach only
     * fresh installs.
     */
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // autoincrement never reuses a deleted _id, so request codes stay distinct.
        db.execSQL("create table alarm(_id integer primary key autoincrement, title text, context text,"
                + " time text, type integer, forwardDay text, remindTime integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
