package app.galnofen.com.giftao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.activity.LoginInActivityTest;
import app.galnofen.com.giftao.activity.MyCommunityActivity;
import app.galnofen.com.giftao.activity.RemindActivity;
import app.galnofen.com.giftao.activity.SetingActivity;
import app.galnofen.com.giftao.activity.SiginScoreActivity;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.activity.UserFootFrintActivity;
import app.galnofen.com.giftao.activity.UserInforActivity;
import app.galnofen.com.giftao.activity.UsersGalnoFenActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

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

    /** Hosts the fragment the way MainActivity hosts a tab: added to the activity's container. */
    private void show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        center = new PersonalCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commit();
        host.getSupportFragmentManager().executePendingTransactions();
    }

    private String started() {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    private void tapRow(int position) {
        ListView rows = (ListView) center.getView().findViewById(R.id.personalcenter_lv);
        rows.performItemClick(null, position, position);
    }

    @After
    public void tearDown() {
        ShareSDK.stopSDK();
        LoginInActivityTest.forgetUser();
    }

    @Test
    public void theRowsOpenTheirScreensForTheLoggedInUser() throws Exception {
        LoginInActivityTest.logIn("13800000002", "654321");
        show();
        assertEquals("阿淘", ((TextView) center.getView().findViewById(R.id.personalcenter_check_isLogin_tv)).getText());

        Class<?>[] screens = {UserInforActivity.class, MyCommunityActivity.class, UsersGalnoFenActivity.class,
                UserFootFrintActivity.class, RemindActivity.class};
        for (int row = 1; row <= screens.length; row++) {
            tapRow(row);
            assertEquals(screens[row - 1].getName(), started());
        }
        tapRow(6);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 0);
        assertEquals("GalnoFen", ShareSDK.getPlatform(QQ.NAME).getLastShare().toMap().get("title"));

        center.getView().findViewById(R.id.personalcenter_seting_img).performClick();
        assertEquals(SetingActivity.class.getName(), started());
        center.getView().findViewById(R.id.personalcenter_day_sign_img).performClick();
        assertEquals(SiginScoreActivity.class.getName(), started());
        center.getView().findViewById(R.id.personalcenter_photo).performClick();
        assertEquals(UserInforActivity.class.getName(), started());
    }

    @Test
    public void withNoOneLoggedInTheUsersRowsAskToLogIn() {
        show();
        assertEquals("请登录..", ((TextView) center.getView().findViewById(R.id.personalcenter_check_isLogin_tv)).getText());
        for (int row = 1; row <= 4; row++) {
            ShadowToast.reset();
            tapRow(row);
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(host).getNextStartedActivity());
        }
        center.getView().findViewById(R.id.personalcenter_photo).performClick();
        assertEquals(ThirdLoginInActivity.class.getName(), started());
    }
}
