/*
 * Drives the reminder flow under Robolectric. A dialog opened from the reminder list takes its
 * date from the date picker screen, then a title, text and lead time before it saves. The first
 * test follows one reminder into the list, into the alarm scheduled for it and into the
 * notification raised when the alarm fires, then deletes it and checks that a freshly built list
 * is empty. The second test uses the fill helper to add two reminders, edit the second and delete
 * it, checking that only that reminder's alarm changes.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.services.AlarmService;
import app.galnofen.com.giftao.tools.AddNewRemindData;
import app.galnofen.com.giftao.view.RemindDialogView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DatePickeSelectDateActivityTest {

    @Test
    public void addedReminderIsListedArmedNotifiedAndDeleted() throws Exception {
        ActivityController<RemindActivity> remindController = Robolectric.buildActivity(RemindActivity.class,
                new Intent().setClassName("app.galnofen.com.giftao", RemindActivity.class.getName())).setup();
        RemindActivity remind = remindController.get();
        // With no reminders stored, the list screen shows the remind_img placeholder; this is
        // checked before anything is added.
        assertEquals(View.VISIBLE, remind.findViewById(R.id.remind_img).getVisibility());
        remind.findViewById(R.id.remind_add_remind_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's date button does not pick in place; it starts DatePickeSelectDateActivity,
        // which is read back from the list screen's shadow.
        dialog.findViewById(R.id.remind_dialog_date_btn).performClick();

        Intent intent = shadowOf(remind).getNextStartedActivity();
        assertEquals(DatePickeSelectDateActivity.class.getName(), intent.getComponent().getClassName());
        DatePickeSelectDateActivity picker = Robolectric.buildActivity(DatePickeSelectDateActivity.class, intent).setup().get();
        ((DatePicker) picker.findViewById(R.id.date_picke_dp)).updateDate(2031, 4, 17);
        picker.findViewById(R.id.date_picke_ok_btn).performClick();
        assertTrue(picker.isFinishing());

        // Cycling the list screen through pause, stop, restart, start and resume plays back the
        // return from the picker; the assertion that follows shows the picked date reaches the
        // still-open dialog on that return.
        remindController.pause().stop().restart().start().resume();
        assertEquals("2031-05-17", ((TextView) dialog.findViewById(R.id.remind_dialog_date_btn)).getText().toString());

        ((EditText) dialog.findViewById(R.id.remind_dialog_type_ed)).setText("Birthday");
        ((EditText) dialog.findViewById(R.id.remind_dialog_context_ed)).setText("Buy flowers");
        // Without a lead time nothing is saved.
        dialog.findViewById(R.id.remind_dialog_ok_btn).performClick();
        assertEquals("请完善提新", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The check between the two OK presses below shows that the chosen lead time is on the
        // button before the final press saves.
        dialog.findViewById(R.id.remind_dialog_reminddate_btn).performClick();
        dialog.findViewById(R.id.remind_dialog_forward_one_day).performClick();
        dialog.findViewById(R.id.remind_dialog_ok_btn).performClick();
        assertEquals("提前一天", ((TextView) dialog.findViewById(R.id.remind_dialog_reminddate_btn)).getText().toString());
        dialog.findViewById(R.id.remind_dialog_ok_btn).performClick();
        // Idling the main looper runs the work the save posted, so the list, the placeholder and
        // the service start below reflect it.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) remind.findViewById(R.id.remind_lv);
        assertEquals(View.GONE, remind.findViewById(R.id.remind_img).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Birthday", ((TextView) row.findViewById(R.id.remind_item_title_tv)).getText().toString());
        assertEquals(AlarmService.class.getName(), shadowOf(remind).getNextStartedService().getComponent().getClassName());
        // setupService creates AlarmService, which the save started; the alarm count is read only
        // after this.
        Robolectric.setupService(AlarmService.class);

        // Armed one day ahead of the picked date; when it fires the receiver shows the reminder.
        AlarmManager alarms = (AlarmManager) remind.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Picked date 2031-05-17 with a lead of one day gives a trigger time that formats as
        // 2031-05-16 in the default time zone.
        assertEquals("2031-05-16", new SimpleDateFormat("yyyy-MM-dd").format(new Date(alarm.getTriggerAtMs())));
        // Sending the alarm's pending intent fires it by hand; idling the looper lets the
        // resulting notification be posted before it is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) remind.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您有一条新的提醒 Birthday", shown.tickerText.toString());

        // The delete icon belongs to the row built earlier from the same adapter; its tap must
        // empty the list, bring back the placeholder and cancel the alarm.
        row.findViewById(R.id.remind_item_deteteicon).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, remind.findViewById(R.id.remind_img).getVisibility());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        remindController.pause().stop().destroy();
        // A newly built list screen shows zero rows, so the delete reached the stored reminders
        // and not only this screen's adapter.
        assertEquals(0, Robolectric.buildActivity(RemindActivity.class).setup().get().<ListView>findViewById(R.id.remind_lv).getCount());
    }

    /** Fills the open reminder dialog with the text all reminders here share, due at that time. */
    private static void fill(String title, long due) {
        // The dialog is cast to RemindDialogView so the date can be set through setShowDate
        // without going through the picker screen.
        RemindDialogView dialog = (RemindDialogView) ShadowDialog.getLatestDialog();
        // What the date picker hands over.
        AddNewRemindData.getAddNewRemindData().setTime("2031-05-17");
        // Each reminder gets its own due time in milliseconds while sharing the date text; the
        // second test later reads the first reminder's due value back as its alarm trigger.
        dialog.setShowDate("2031-05-17", due);
        ((EditText) dialog.findViewById(R.id.remind_dialog_type_ed)).setText(title);
        ((EditText) dialog.findViewById(R.id.remind_dialog_context_ed)).setText("Same text");
        dialog.findViewById(R.id.remind_dialog_reminddate_btn).performClick();
        // Lead time today, so the alarm fires at the due time itself; the final check against
        // 1950000000000 relies on this.
        dialog.findViewById(R.id.remind_dialog_today).performClick();
        dialog.findViewById(R.id.remind_dialog_ok_btn).performClick();
        // Two OK presses, as in the first test: one after the lead-time choice and one to save.
        dialog.findViewById(R.id.remind_dialog_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editingOrDeletingAReminderTouchesOnlyItsOwnAlarm() {
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        remind.findViewById(R.id.remind_add_remind_tv).performClick();
        // The due values 1950000000000 and 1950000001000 are one second apart, so the two alarms
        // can be told apart by trigger time.
        fill("First", 1950000000000L);
        remind.findViewById(R.id.remind_add_remind_tv).performClick();
        fill("Second", 1950000001000L);
        ListView list = (ListView) remind.findViewById(R.id.remind_lv);
        // Clicking row 1 reopens the dialog for the second reminder; fill then saves it with the
        // due time moved to 1950000002000.
        list.performItemClick(null, 1, 1);
        fill("Second", 1950000002000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) remind.getSystemService(Context.ALARM_SERVICE));
        // Two alarms rather than three: the edit replaced the second reminder's alarm instead of
        // adding another.
        assertEquals(2, alarms.getScheduledAlarms().size());

        list.getAdapter().getView(1, null, list).findViewById(R.id.remind_item_deteteicon).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // After row 1 is deleted, one alarm is left and its trigger is the first reminder's due
        // time, so the delete cancelled only the second reminder's alarm.
        assertEquals(1950000000000L, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }
}
