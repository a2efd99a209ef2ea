package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import app.galnofen.com.giftao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DatePickeSelectDateActivityTest {

    @Test
    public void pickedDateReachesTheOpenReminderDialog() {
        ActivityController<RemindActivity> remindController = Robolectric.buildActivity(RemindActivity.class).setup();
        RemindActivity remind = remindController.get();
        remind.findViewById(R.id.remind_add_remind_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.remind_dialog_date_btn).performClick();

        Intent intent = shadowOf(remind).getNextStartedActivity();
        assertEquals(DatePickeSelectDateActivity.class.getName(), intent.getComponent().getClassName());
        DatePickeSelectDateActivity picker = Robolectric.buildActivity(DatePickeSelectDateActivity.class, intent).setup().get();
        ((DatePicker) picker.findViewById(R.id.date_picke_dp)).updateDate(2031, 4, 17);
        picker.findViewById(R.id.date_picke_ok_btn).performClick();
        assertTrue(picker.isFinishing());

        remindController.pause().stop().restart().start().resume();
        assertEquals("2031-05-17", ((TextView) dialog.findViewById(R.id.remind_dialog_date_btn)).getText().toString());
    }
}
