/*
 * Checks the personal center tab's rows for a logged-in user and for no user. A show helper hosts
 * the fragment and asserts the name label first, which tells whether the login took effect. tapRow
 * clicks a list row and reports either the activity it started or, if none started, the latest
 * toast. The @After method stops ShareSDK and forgets the user, so each test starts logged out.
 */
package app.galnofen.com.giftao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.activity.LoginInActivityTest;
import app.galnofen.com.giftao.activity.MyCommunityActivity;
import app.galnofen.com.giftao.activity.RemindActivity;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.activity.UserFootFrintActivity;
import app.galnofen.com.giftao.activity.UserInforActivity;
import app.galnofen.com.giftao.activity.UsersGalnoFenActivity;

import cn.sharesdk.framework.ShareSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {
    static {
        Screens.server();
    }

    private FragmentActivity host;
    private PersonalCenterFragment center;

    /** Adds the fragment to its activity's container, as MainActivity adds a tab. */
    private void show(String name) {
        // A fresh host each time lets each test see only the activities and toasts started by its
        // own fragment.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        center = new PersonalCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commit();
        // Running the commit at once creates the fragment's view, so getView() is usable on the
        // next line.
        host.getSupportFragmentManager().executePendingTransactions();
        // The label shows the user's nickname when logged in and 请登录.. otherwise.
        assertEquals(name, ((TextView) center.getView().findViewById(R.id.personalcenter_check_isLogin_tv)).getText());
    }

    /** Taps a row and returns the screen it started, or else the toast it showed. */
    private String tapRow(int position) {
        ((ListView) center.getView().findViewById(R.id.personalcenter_lv)).performItemClick(null, position, position);
        Intent started = shadowOf(host).getNextStartedActivity();
        // A null intent means the row started nothing, so it is judged by its toast instead.
        return started == null ? ShadowToast.getTextOfLatestToast() : started.getComponent().getClassName();
    }

    @After
    public void tearDown() {
        // The share dialog from the last row goes through ShareSDK, and stopping it here keeps it
        // from leaking into the next test.
        ShareSDK.stopSDK();
        LoginInActivityTest.forgetUser();
    }

    @Test
    public void theRowsOpenTheirScreensForTheLoggedInUser() throws Exception {
        // The credentials belong to a user whose nickname is 阿淘, which show() asserts.
        LoginInActivityTest.logIn("13800000002", "654321");
        show("阿淘");
        Class<?>[] screens = {UserInforActivity.class, MyCommunityActivity.class, UsersGalnoFenActivity.class,
                UserFootFrintActivity.class, RemindActivity.class};
        // Rows 1 to 5 map to the screens in array order, row 1 to the user info screen.
        for (int row = 1; row <= screens.length; row++) {
            assertEquals(screens[row - 1].getName(), tapRow(row));
        }
        // The last row offers the app to the share platforms.
        tapRow(6);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withNoOneLoggedInTheUsersRowsAskToLogIn() {
        show("请登录..");
        for (int row = 1; row <= 4; row++) {
            // Resetting the toast before each tap means each 请登录 comes from that tap, not from an
            // earlier one.
            ShadowToast.reset();
            assertEquals("请登录", tapRow(row));
        }
        // The photo, unlike the rows, sends a logged-out user straight to the login screen.
        center.getView().findViewById(R.id.personalcenter_photo).performClick();
        assertEquals(ThirdLoginInActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
