/*
 * Opens or creates the SQLite file address.db at schema version 1. The first open runs onCreate,
 * which makes the address table with an autoincrement _id. onUpgrade does nothing, so raising
 * VERSION alone leaves the existing table as it is.
 */
package app.galnofen.com.giftao.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The receiver address database: table "address" (name, phone, addressa, postalcode) that
 * GetAddressInfo keeps.
 */
public class SaveAddressDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "address.db";
    private static final int VERSION = 1;

    public SaveAddressDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table address(_id integer primary key autoincrement, name text, phone text,"
                + " addressa text, postalcode text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
