/*
 * Lets the user choose a day and hands it over through the shared AddNewRemindData holder rather
 * than a result intent, then closes. OK stores both a yyyy-MM-dd string and the matching epoch
 * milliseconds. The back view closes without storing anything, so the holder keeps whatever it
 * held before.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.tools.AddNewRemindData;
import app.galnofen.com.giftao.tools.UncaughtException;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 提醒的日期选择：确定后把日期文字和毫秒数写入 AddNewRemindData 并关闭，
 * RemindActivity 回到前台时(onRestart)把它交给提醒对话框。
 */
public class DatePickeSelectDateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picke_select_date);
        UncaughtException.getInstance().setContext(this);
        final DatePicker datePicker = (DatePicker) findViewById(R.id.date_picke_dp);
        findViewById(R.id.date_picke_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked day keeps the current time of day, so "当天" on today is not in the past.
                Calendar calendar = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so they pass straight through;
                // for example, March arrives as month 2 and is formatted as 03.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                // SimpleDateFormat uses the default time zone, as Calendar.getInstance does, so
                // the text and the millis name the same day.
                AddNewRemindData.getAddNewRemindData().setTime(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
                AddNewRemindData.getAddNewRemindData().setTimeInMillisOfTime(calendar.getTimeInMillis());
                finish();
            }
        });
        findViewById(R.id.date_picke_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
