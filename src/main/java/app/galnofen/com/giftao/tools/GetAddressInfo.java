/*
 * Stores one delivery address in a local SQLite table named address and reads it back. saveSqlData
 * clears the table before inserting a single row, so the table holds at most one address after a
 * save. The helper and the database handle are static, created on demand by whichever method runs
 * first and then shared by all three methods.
 */
package app.galnofen.com.giftao.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class GetAddressInfo {

	private static SaveAddressDBHelper saveAddressDBHelper;
	private static SQLiteDatabase database;

	/**
	 * 将用户地址保存数据库
	 * 
	 * @param context
	 * @param hashMap
	 *            key值为：
	 *            <p>
	 *            name 收件人姓名
	 *            </p>
	 *            <p>
	 *            phone 收件人电话
	 *            </p>
	 *            <p>
	 *            addreass 收件人地址
	 *            </p>
	 *            <p>
	 *            postalcode 邮编
	 *            </p>
	 * @return
	 */
	public static boolean saveSqlData(Context context,
			HashMap<String, String> hashMap) {
		// Clearing the table before the insert keeps only the current address. deleteSql also
		// opens database if it is still null.
		deleteSql(context);

		if(saveAddressDBHelper == null){
			saveAddressDBHelper = new SaveAddressDBHelper(context);
		}

		database = saveAddressDBHelper.getWritableDatabase();

		// Empty or missing fields get defaults: name becomes "GalnoFen" and the others become "".
		String name = "GalnoFen", phone = "", addreass = "", postalcode = "";
		if (hashMap.get("name") != null && !hashMap.get("name").equals("")) {
			name = hashMap.get("name");
		}
		if (hashMap.get("phone") != null && !hashMap.get("phone").equals("")) {
			phone = hashMap.get("phone");
		}
		if (hashMap.get("addreass") != null
				&& !hashMap.get("addreass").equals("")) {
			addreass = hashMap.get("addreass");
		}
		if (hashMap.get("postalcode") != null
				&& !hashMap.get("postalcode").equals("")) {
			postalcode = hashMap.get("postalcode");
		}

		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("phone", phone);
		// The input key addreass is stored in the column addressa, and readSql returns it under
		// addressa, so callers must use that key when reading it back.
		values.put("addressa", addreass);
		values.put("postalcode", postalcode);

		long rowId = database.insert("address", null, values);
		// insert returns -1 on failure, so a positive row id means the row was stored.
		return rowId > 0 ? true : false;
	}

	/**
	 * 读取数据库里面的用户地址信息
	 * 
	 * @param context
	 * @return
	 */
	public static Map readSql(Context context) {
		if(saveAddressDBHelper == null){
			saveAddressDBHelper = new SaveAddressDBHelper(context);
		}
		database = saveAddressDBHelper.getWritableDatabase();

		/*
		 * name收件人姓名 phone电话 postalcode邮政编码 addressa收货地址
		 */
		Map map = null;
		Cursor cursor = database.query("address", null, null, null, null, null,
				null);
		// If there are several rows, each pass replaces map, so only the last row is returned.
		while (cursor.moveToNext()) {
			map = new HashMap();
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
			map.put("addressa",
					cursor.getString(cursor.getColumnIndex("addressa")));
			map.put("postalcode",
					cursor.getString(cursor.getColumnIndex("postalcode")));
		}
		cursor.close();
		// An empty table leaves map null, so the caller gets null rather than an empty map.
		return map != null ? (map.size() > 0 ? map : null) : null;
	}

	/**
	 * 用于删除数据库信息
	 * 
	 * @param context
	 * @return
	 */
	public static int deleteSql(Context context) {
		if(saveAddressDBHelper == null){
			saveAddressDBHelper = new SaveAddressDBHelper(context);
		}
		// Reuses the handle when one is already open, while the other two methods always fetch it
		// again from the helper.
		if (database == null) {
			database = saveAddressDBHelper.getWritableDatabase();
		}
		return database.delete("address", null, null);
	}

}
