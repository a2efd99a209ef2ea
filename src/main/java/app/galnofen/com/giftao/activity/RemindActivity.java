/*
 * Keeps reminders in the SQLite table "alarm" and schedules each one as an AlarmManager broadcast
 * with action "app.gittao.remind", using the row id as the PendingIntent request code. Adding and
 * editing both open a RemindDialogView that fills the AddNewRemindData singleton. The dismiss
 * listener reads the singleton, writes the row, reloads the list and sets the alarm, then clears
 * the title so a later dismiss does nothing. Deletion comes back from the adapter through
 * getSuccess, which cancels the matching alarm and then deletes the rows. onRestart pushes a
 * chosen date back into the open dialog.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.RemindAdapter;
import app.galnofen.com.giftao.galnofenListener.GetRemindDeleteListener;
import app.galnofen.com.giftao.services.AlarmService;
import app.galnofen.com.giftao.tools.AddNewRemindData;
import app.galnofen.com.giftao.tools.DBHelper;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.RemindDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindActivity extends Activity implements OnClickListener, GetRemindDeleteListener {
    /**
     * getSQLiteData clears and refills this same instance, and the adapter was built with it, so
     * the adapter reads the reloaded rows without a new list.
     */
    private List<Map<String, Object>> list;
    private DBHelper dbHelper;
    /**
     * Reassigned by several methods, each of which reopens it from dbHelper before use.
     */
    private SQLiteDatabase database;
    private RemindAdapter remindAdapter = null;
    private ListView remindListView;
    private ImageView imageView;
    /**
     * Kept in a field so onRestart can push the chosen date into whichever dialog is open.
     */
    private RemindDialogView remindDialogView;
    private String alarmcontext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind);

        UncaughtException.getInstance().setContext(this);

        dbHelper = new DBHelper(this);
        list = new ArrayList<Map<String, Object>>();
        remindAdapter = new RemindAdapter(getApplication(), list, this);
        database = dbHelper.getWritableDatabase();
        imageView = (ImageView) findViewById(R.id.remind_img);
        remindListView = (ListView) findViewById(R.id.remind_lv);

        TextView addRemind = (TextView) findViewById(R.id.remind_add_remind_tv);
        ImageView backImg = (ImageView) findViewById(R.id.remind_title_tab_back_img);

        backImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        addRemind.setOnClickListener(this);

        initData();


        remindListView.setOnItemClickListener(new OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stored in a field for the dismiss listener below, which logs it.
                alarmcontext = list.get(position).get("context").toString();
                // Final so the dismiss listener can use the row id both to find the alarm and as
                // the new request code.
                final String alarmid = list.get(position).get("_id").toString();
                remindDialogView = new RemindDialogView(RemindActivity.this);
                remindDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // An edit only needs title and context, while the add path below also
                        // needs time and forwardDay.
                        if (AddNewRemindData.getAddNewRemindData().getTitle() != null &&
                                AddNewRemindData.getAddNewRemindData().getContext() != null) {

                            database = dbHelper.getReadableDatabase();
                            Log.e("test19", alarmcontext);

                            // Cancels the alarm of the edited row, found by its _id.
                            // Column 0 is used as the request code. PendingIntent matching ignores
                            // extras, so a bare intent with the same action and code finds the
                            // alarm.
                            Cursor cursor = database.query(
                                    "alarm", null, null, null, null, null, null);


                            /**在数据表中执行循环对接数据库 判断两条信息是否相同**/
                            while (cursor.moveToNext()) {
                                String mcontent = cursor.getString(cursor.getColumnIndex("context"));
                                Log.e("test19", mcontent);

                                /**判断两条信息相同删除**/
                                if (alarmid.equals(cursor.getString(0))) {
                                    AlarmManager mAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                                    Intent intent = new Intent();
                                    intent.setAction("app.gittao.remind");
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(RemindActivity.this, cursor.getInt(0), intent, 0);
                                    mAlarm.cancel(pendingIntent);
                                    Log.e("test17", mcontent);
                                    break;

                                }
                            }
                            // database.update returns the number of rows changed, not a row id, so
                            // this value is only logged. The type column is overwritten with the
                            // current time.
                            long PendintentupdateId = updateRemindData(AddNewRemindData.getAddNewRemindData().getTitle(),
                                    AddNewRemindData.getAddNewRemindData().getContext(),
                                    AddNewRemindData.getAddNewRemindData().getTime(),
                                    AddNewRemindData.getAddNewRemindData().getForwardDay(),
                                    AddNewRemindData.getAddNewRemindData().getRemindTime(), System.currentTimeMillis(), alarmid);


                            initData();

                            // The new alarm carries title and context extras and fires at
                            // remindTime, read as wall-clock ms with RTC_WAKEUP, waking the
                            // device.
                            AlarmManager mAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                            Intent intent = new Intent();
                            intent.setAction("app.gittao.remind");
                            intent.putExtra("title", AddNewRemindData.getAddNewRemindData().getTitle());
                            intent.putExtra("context", AddNewRemindData.getAddNewRemindData().getContext());
                            Log.e("id", String.valueOf((int) PendintentupdateId));
                            // the request code is the row id, as used when cancelling
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(RemindActivity.this, Integer.parseInt(alarmid), intent, 0);
                            mAlarm.set(AlarmManager.RTC_WAKEUP, AddNewRemindData.getAddNewRemindData().getRemindTime(), pendingIntent);
                            // Clearing the title makes the checks in both dismiss listeners fail
                            // until the dialog fills it again, so a dialog closed without entry
                            // writes nothing.
                            AddNewRemindData.getAddNewRemindData().setTitle(null);
                        }


                    }

                });

                remindDialogView.show();
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remind_add_remind_tv:
                remindDialogView = new RemindDialogView(this);
                remindDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (AddNewRemindData.getAddNewRemindData().getTitle() != null &&
                                AddNewRemindData.getAddNewRemindData().getContext() != null &&
                                AddNewRemindData.getAddNewRemindData().getTime() != null &&
                                AddNewRemindData.getAddNewRemindData().getForwardDay() != null) {


                            // The sixth argument stores the current time in the type column.
                            // removeRemindData later uses it together with the title to pick the
                            // rows to delete.
                            long PendintentId = insertRemindData(AddNewRemindData.getAddNewRemindData().getTitle(),
                                    AddNewRemindData.getAddNewRemindData().getContext(),
                                    AddNewRemindData.getAddNewRemindData().getTime(),
                                    AddNewRemindData.getAddNewRemindData().getForwardDay(),
                                    AddNewRemindData.getAddNewRemindData().getRemindTime(), System.currentTimeMillis());

                            initData();

                            AlarmManager mAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                            Intent intent = new Intent();
                            intent.setAction("app.gittao.remind");
                            intent.putExtra("title", AddNewRemindData.getAddNewRemindData().getTitle());
                            intent.putExtra("context", AddNewRemindData.getAddNewRemindData().getContext());
                            Log.e("id", String.valueOf((int) PendintentId));
                            // The new row id becomes the request code, so the cancel loops in the
                            // edit path and in getSuccess can find this alarm again by _id. If the
                            // insert fails, the id is -1.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(RemindActivity.this, (int) PendintentId, intent, 0);
                            mAlarm.set(AlarmManager.RTC_WAKEUP, AddNewRemindData.getAddNewRemindData().getRemindTime(), pendingIntent);
                            AddNewRemindData.getAddNewRemindData().setTitle(null);

                        }

                    }

                });

                remindDialogView.show();

                break;
        }

    }

    /**
     * Shows the empty-state image when there are no rows. Otherwise it hides the image and
     * attaches the adapter; the second getSQLiteData call re-reads the table into the same list.
     */
    private void initData() {
        list = getSQLiteData();
        if (list == null || list.size() == 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            if (getSQLiteData().size() > 0) {
                imageView.setVisibility(View.GONE);
                remindListView.setAdapter(remindAdapter);
            }
        }
    }

    /**
     * Builds one map per row with keys matching the column names. It reuses the list field, so
     * callers and the adapter all see the same object.
     */
    private List<Map<String, Object>> getSQLiteData() {
        list.clear();
        Cursor cursor = database.query(
                "alarm", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
            map.put("title", cursor.getString(cursor.getColumnIndex("title")));
            map.put("context", cursor.getString(cursor.getColumnIndex("context")));
            map.put("time", cursor.getString(cursor.getColumnIndex("time")));
            // type and remindTime are read as longs and the rest as strings. getSuccess relies on
            // this when it casts type to Long.
            map.put("type", cursor.getLong(cursor.getColumnIndex("type")));
            map.put("forwardDay", cursor.getString(cursor.getColumnIndex("forwardDay")));
            map.put("remindTime", cursor.getLong(cursor.getColumnIndex("remindTime")));
            list.add(map);

        }
        cursor.close();
        return list;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Passes the time and its millis from AddNewRemindData to the open dialog only when the
        // time is non-empty and its millis are non-zero. Otherwise it resets the dialog with ""
        // and 0.
        if (AddNewRemindData.getAddNewRemindData().getTime() != null &&
                !AddNewRemindData.getAddNewRemindData().getTime().equals("") &&
                AddNewRemindData.getAddNewRemindData().getTimeInMillisOfTime() != 0 && remindDialogView != null) {
            remindDialogView.setShowDate(AddNewRemindData.getAddNewRemindData().getTime(), AddNewRemindData.getAddNewRemindData().getTimeInMillisOfTime());
        } else if (remindDialogView != null) {
            remindDialogView.setShowDate("", 0);
        }
    }

    /**
     * Parameter order puts remindTime before type, matching the callers. It starts AlarmService
     * after each insert.
     */
    private long insertRemindData(String title, String context, String time, String forwardDay, long remindTime, long type) {

        database = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        contentValues.put("context", context);
        contentValues.put("time", time);
        contentValues.put("type", type);
        contentValues.put("forwardDay", forwardDay);
        contentValues.put("remindTime", remindTime);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        long id = database.insert("alarm", null, contentValues);

        startService(new Intent(RemindActivity.this, AlarmService.class));

        return id;
    }

    /**
     * Matches the row by _id, bound as a query argument, and rewrites every column except _id.
     */
    private long updateRemindData(String title, String context, String time, String forwardDay, long remindTime, long type, String alarmid) {

        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("context", context);
        values.put("time", time);
        values.put("type", type);
        values.put("forwardDay", forwardDay);
        values.put("remindTime", remindTime);
        String whereClause = " _id = ? ";
        String[] whereArgs = {String.valueOf(alarmid)};
        Log.e("testAc", String.valueOf(alarmid));
        Log.e("testAc", context);
        return database.update("alarm", values, whereClause, whereArgs);
    }

    /**
     * Deletes every row whose type and title both match, so several rows go if they share both
     * values. It then notifies the adapter and reloads the list.
     */
    private boolean removeRemindData(long type, String title) {
        database.execSQL("delete from alarm where type=? and title=?",
                new Object[]{type, title});
        remindAdapter.setRemindNotify();
        initData();
        return true;
    }

    /**
     * The adapter calls this with the tapped position. type, title and context are read before
     * list.remove shifts the entries.
     */
    @Override
    public void getSuccess(int position) {
        long type = (Long) list.get(position).get("type");
        String delatetitle = list.get(position).get("title").toString();
        String delatecontent = list.get(position).get("context").toString();
        Log.e("test15", delatecontent);

        database = dbHelper.getReadableDatabase();

        Cursor cursor = database.query(
                "alarm", null, null, null, null, null, null);
        /**在数据表中执行循环对接数据库 判断两条信息是否相同**/
        while (cursor.moveToNext()) {
            String mcontent = cursor.getString(cursor.getColumnIndex("context"));
            Log.e("test19", mcontent);

            /**判断两条信息相同删除**/
            if (list.get(position).get("_id").equals(cursor.getString(0))) {
                AlarmManager mAlarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent intent = new Intent();
                intent.setAction("app.gittao.remind");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(RemindActivity.this, cursor.getInt(0), intent, 0);
                mAlarm.cancel(pendingIntent);
                Log.e("test17", mcontent);
                break;

            }
        }

        // Removed here first, then removeRemindData deletes the rows and initData reloads the
        // whole list from the table.
        list.remove(position);
        removeRemindData(type, delatetitle);
    }


}
