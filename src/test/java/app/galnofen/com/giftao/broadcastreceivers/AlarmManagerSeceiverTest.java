/*
 * Feeds Intents straight into AlarmManagerSeceiver.onReceive and inspects the notifications it
 * posts through the shadow NotificationManager. An Intent whose action is not the reminder's must
 * post nothing. The reminder action with a title must post a notification whose tap opens
 * RemindActivity.
 */
package app.galnofen.com.giftao.broadcastreceivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.galnofen.com.giftao.activity.RemindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmManagerSeceiverTest {

    private NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void otherActionShowsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        new AlarmManagerSeceiver().onReceive(context, new Intent("alarm"));
        // The action "alarm" differs from the reminder action used below, so the receiver must
        // post no notification at all.
        assertEquals(0, shadowOf(notifications(context)).size());
    }

    @Test
    public void aTappedReminderOpensTheReminders() {
        Context context = RuntimeEnvironment.getApplication();
        new AlarmManagerSeceiver().onReceive(context, new Intent("app.gittao.remind").putExtra("title", "生日"));
        // The saved Intent inside the PendingIntent is what Android would start on a tap, so its
        // component names the screen that opens.
        PendingIntent tap = shadowOf(notifications(context)).getAllNotifications().get(0).contentIntent;
        assertEquals(RemindActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }
}
