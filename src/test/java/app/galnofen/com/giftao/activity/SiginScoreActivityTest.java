/*
 * Robolectric tests of the daily sign-in screen, each built from a fresh SiginScoreActivity. The
 * first test logs in a new user and taps the sign-in image once. It checks that the score, the
 * streak and the total days update, and that the image switches to its signed-in drawable. It also
 * checks that only today's calendar cell shows its pin, that a second tap is refused with a toast,
 * and that a newly built screen still shows the signed-in state. The second test checks the
 * purposes screen and that a tap with no user leads to ThirdLoginInActivity.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SiginScoreActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        // Clearing the id after every test keeps a logged-in user from carrying into the next one;
        // the second test relies on no user being set.
        GetUserInfo.setUserId(null);
    }

    private static String text(SiginScoreActivity a, int id) {
        // The cast makes an id of a non-text view fail with ClassCastException rather than return
        // something misleading.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInTodayAddsToTheScoreMarksTheDayAndIsRefusedTwice() throws Exception {
        GetUserInfo.setUserId(Answer.newUser());
        final SiginScoreActivity a = Robolectric.buildActivity(SiginScoreActivity.class).setup().get();
        // The score is polled rather than asserted at once, because the test expects it to be
        // filled in only after setup returns.
        Screens.waitFor(() -> "0".equals(text(a, R.id.sigin_get_score_tv)));
        assertEquals("签到总天数：0", text(a, R.id.sigin_core_tv));

        a.findViewById(R.id.sigin_get_img).performClick();
        // One sign-in takes the score from "0" to "2" while the streak and total each become 1, so
        // a sign-in is expected to add 2 points here.
        Screens.waitFor(() -> "2".equals(text(a, R.id.sigin_get_score_tv)));
        assertEquals("1", text(a, R.id.sigin_continuous_tv));
        assertEquals("签到总天数：1", text(a, R.id.sigin_core_tv));
        // getCreatedFromResId names the resource the background drawable was loaded from, so this
        // proves the image switched to R.drawable.signedin.
        assertEquals(R.drawable.signedin, shadowOf(a.findViewById(R.id.sigin_get_img).getBackground()).getCreatedFromResId());
        GridView days = (GridView) a.findViewById(R.id.sigin_date_gv);
        // The grid items are compared with the day of the month as a plain string, e.g. "7" on the
        // 7th, so the pin check holds only if the adapter's items are such strings.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Twice through, each cell reusing the one before, as a scrolled grid does.
        View cell = null;
        for (int i = 0; i < 2 * days.getCount(); i++) {
            // Passing the previous cell as convertView makes the adapter reuse a view whose pin
            // may already be shown, so it must hide the pin again for every day but today.
            cell = days.getAdapter().getView(i % days.getCount(), cell, new FrameLayout(a));
            int pin = cell.findViewById(R.id.sigin_date_pushpin_img).getVisibility();
            // The modulo sends the second pass back over the same positions, and a hidden pin must
            // be INVISIBLE, not GONE.
            assertEquals(today.equals(days.getItemAtPosition(i % days.getCount())) ? View.VISIBLE : View.INVISIBLE, pin);
        }

        a.findViewById(R.id.sigin_get_img).performClick();
        Screens.waitFor(() -> "今天已经签到,不能重复签！".equals(ShadowToast.getTextOfLatestToast()));

        // A second, separately built screen must show the score of 2 and the signed-in image, so
        // that state cannot come from the first instance's views.
        SiginScoreActivity again = Robolectric.buildActivity(SiginScoreActivity.class).setup().get();
        Screens.waitFor(() -> "2".equals(text(again, R.id.sigin_get_score_tv)));
        assertEquals(R.drawable.signedin, shadowOf(again.findViewById(R.id.sigin_get_img).getBackground()).getCreatedFromResId());
    }

    @Test
    public void purposesOpenAndCloseAndNoOneLoggedInIsSentToLogIn() {
        SiginScoreActivity a = Robolectric.buildActivity(SiginScoreActivity.class).setup().get();
        a.findViewById(R.id.sigin_tab_screan_img).performClick();
        // Robolectric only records started intents; getNextStartedActivity takes the recorded one,
        // and the purposes screen is then built from it by hand.
        Intent purposes = shadowOf(a).getNextStartedActivity();
        assertEquals(SignIntegralPurposesActivity.class.getName(), purposes.getComponent().getClassName());
        SignIntegralPurposesActivity p = Robolectric.buildActivity(SignIntegralPurposesActivity.class, purposes).setup().get();
        p.findViewById(R.id.signintergral).performClick();
        // The purposes screen's button only has to finish that screen.
        assertTrue(p.isFinishing());

        // No user is set in this test, so the sign-in tap must start ThirdLoginInActivity instead
        // of signing in.
        a.findViewById(R.id.sigin_get_img).performClick();
        assertEquals(ThirdLoginInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
