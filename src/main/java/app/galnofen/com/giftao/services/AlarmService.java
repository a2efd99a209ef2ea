/*
 * Registers every reminder stored in the alarm table with AlarmManager when the service is
 * created. onCreate loads all rows into alarmList through getAllAlarm, then schedules one
 * RTC_WAKEUP broadcast per row with the app.gittao.remind action, carrying the title and context
 * text as extras. The row's _id is used as the PendingIntent request code, so each row maps to its
 * own PendingIntent, and setting it again replaces that row's pending alarm. The service does not
 * allow binding and keeps the default start behaviour.
 */
package app.galnofen.com.giftao.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import app.galnofen.com.giftao.tools.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmService extends Service {

    private List<Map<String,Object>> alarmList;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // getAllAlarm must run first, because it assigns alarmList, which the size check below
        // reads.
        getAllAlarm();
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        if(alarmList.size() != 0) {
            for(int i = 0;i<alarmList.size();i++){
                Intent intent = new Intent();
                intent.setAction("app.gittao.remind");

                intent.putExtra("title",alarmList.get(i).get("title").toString());
                intent.putExtra("context",alarmList.get(i).get("context").toString());
                PendingIntent pi = PendingIntent.getBroadcast(getApplication(), (int)alarmList.get(i).get("_id"), intent, 0);

                // remindTime is an absolute wall-clock time in milliseconds, as RTC_WAKEUP needs.
                // A time that has already passed fires straight away.
                am.set(AlarmManager.RTC_WAKEUP,(long)alarmList.get(i).get("remindTime"),pi);
            }
        }

    }

    /**
     * Reads every row of the alarm table into a new list of maps keyed by column name, and also
     * stores the current time under nihao. It replaces alarmList as well as returning it.
     */
    private List<Map<String, Object>> getAllAlarm() {
        alarmList = new ArrayList<>();
        DBHelper dbHelper = new DBHelper(getApplication());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.query("alarm", null, null, null, null, null, null);

        while (cursor.moveToNext()) {

            Map<String, Object> map = new HashMap<String, Object>();

            map.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
            map.put("title", cursor.getString(cursor.getColumnIndex("title")));
            map.put("context", cursor.getString(cursor.getColumnIndex("context")));
            map.put("time", cursor.getString(cursor.getColumnIndex("time")));
            map.put("forwardDay", cursor.getString(cursor.getColumnIndex("forwardDay")));
            // type and remindTime are stored as Long, which the (long) cast in onCreate depends
            // on; _id is stored as Integer for the (int) cast.
            map.put("type", cursor.getLong(cursor.getColumnIndex("type")));
            map.put("remindTime", cursor.getLong(cursor.getColumnIndex("remindTime")));
            map.put("nihao", System.currentTimeMillis());

            alarmList.add(map);
        }
        return alarmList;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
