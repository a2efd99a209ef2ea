package app.galnofen.com.giftao.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import app.galnofen.com.giftao.tools.AddNewRemindData;
import app.galnofen.com.giftao.tools.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    @Test
    public void aSavedReminderIsArmedForTheRemindReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        AddNewRemindData remind = AddNewRemindData.getAddNewRemindData();
        remind.setTitle("Birthday");
        remind.setContext("Buy flowers");
        remind.setTime("2030-05-01");
        remind.setForwardDay("1");
        remind.setRemindTime(1903000000000L);
        // The row RemindActivity.insertRemindData writes.
        ContentValues values = new ContentValues();
        values.put("title", remind.getTitle());
        values.put("context", remind.getContext());
        values.put("time", remind.getTime());
        values.put("type", System.currentTimeMillis());
        values.put("forwardDay", remind.getForwardDay());
        values.put("remindTime", remind.getRemindTime());
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.getWritableDatabase().insert("alarm", null, values);
        dbHelper.close();

        Robolectric.setupService(AlarmService.class);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(1903000000000L, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("app.gittao.remind", intent.getAction());
        assertEquals("Buy flowers", intent.getStringExtra("context"));
    }
}
