/*
 * Sends the push service's notification-opened broadcast with a JSON extra and checks which detail
 * screen the app starts and with what extras. The receiver fetches the record named by the extra
 * before starting anything, so open() polls the application's started activities instead of
 * reading them at once. Each getNextStartedActivity call removes the Intent it returns. Because of
 * that, a broadcast that opens nothing shows up as the next screen belonging to a later broadcast.
 */
package app.galnofen.com.giftao.broadcastreceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.galnofen.com.giftao.R;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.activity.CommunityFindDetailActivity;
import app.galnofen.com.giftao.activity.StrategyInfoDetailActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
    static {
        Screens.server();
    }

    /** The push service's broadcast for an opened notification carrying extra. */
    private static void send(String extra) {
        // Delivered through the application, so whatever receiver the manifest registers for
        // ACTION_NOTIFICATION_OPENED gets it, just as a real push does.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
    }

    /** Opens a notification and returns the extras of the screen that then starts, its class under "screen". */
    private static Bundle open(String extra) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        send(extra);
        final Intent[] started = new Intent[1];
        // Polls because the screen starts only after the fetched record comes back. Storing the
        // Intent in a one-element array lets the anonymous class hand it out.
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        Bundle bundle = started[0].getExtras();
        // The component's class name is added to the copied extras under "screen", so callers can
        // check the target and the data in one Bundle.
        bundle.putString("screen", started[0].getComponent().getClassName());
        return bundle;
    }

    @Test
    public void openedNotificationFetchesTheStrategyPostOrThemeAndOpensItsDetail() throws Exception {
        // An extra with only an id is read as a strategy: s2 opens StrategyInfoDetailActivity with
        // its fetched name and TAG "JPush".
        Bundle strategy = open("{\"id\":\"s2\"}");
        assertEquals(StrategyInfoDetailActivity.class.getName(), strategy.getString("screen"));
        assertEquals("s2", strategy.getString("id"));
        assertEquals("冬天的温暖", strategy.getString("name"));
        assertEquals("JPush", strategy.getString("TAG"));

        // An unknown strategy opens nothing: the next screen is the post's.
        send("{\"id\":\"s404\"}");
        // An extra with "from" community and type 1 is a post, opened in
        // CommunityFindDetailActivity with the fetched content.
        Bundle post = open("{\"id\":\"d1\",\"from\":\"community\",\"type\":1}");
        assertEquals(CommunityFindDetailActivity.class.getName(), post.getString("screen"));
        assertEquals("d1", post.getString("id"));
        assertEquals("味道很好闻", post.getString("content"));

        Bundle theme = open("{\"id\":\"m2\",\"from\":\"community\",\"type\":2}");
        assertEquals("m2", theme.getString("id"));
        assertEquals("三步包好礼物", theme.getString("content"));
        assertEquals("Community", theme.getString("TAG"));
        // Every Intent started so far has been taken, so a null here means the theme broadcast
        // started exactly one screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The theme opens in the post detail screen, which fetches it again by its id.
        final TextView content = (TextView) Robolectric.buildActivity(CommunityFindDetailActivity.class, new Intent().putExtras(theme))
                .setup().get().findViewById(R.id.community_find_detail_hread_content_tv);
        // Waits on the view's text because the detail screen loads the theme again after setup
        // rather than showing the passed content.
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "三步包好礼物".equals(content.getText().toString());
            }
        });
    }
}
