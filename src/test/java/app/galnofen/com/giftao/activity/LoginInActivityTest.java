package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;
import app.galnofen.com.giftao.tools.SaveAndReadUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginInActivityTest {
    static {
        Screens.server();
    }

    /** Registers a new user with password "pw" on the server and returns its mobile. */
    static String newMobile() {
        String mobile = "158" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        HttpUtils.main(BaseData.getVerification, Answer.strings("mobile", mobile));
        HttpUtils.main(BaseData.getUserRegister, Answer.strings("mobile", mobile, "password", "pw", "valideCode", mobile.substring(5)));
        return mobile;
    }

    /** Types the phone and password into the login screen, taps log in and waits for the answer. */
    public static LoginInActivity logIn(String mobile, String password) throws Exception {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_login_bt).performClick();
        Screens.waitFor(() -> !"正在登录".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }

    /** The nick name MainActivity's drawer shows. */
    static String drawerName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString();
    }

    /** Forgets the kept user, table and cache. */
    public static void forgetUser() {
        SaveAndReadUserInfo.getSaveAndReadUserInfo().deleteSql(RuntimeEnvironment.getApplication(), null, null);
        GetUserInfo.setUserId("");
        GetUserInfo.setNickName("");
        GetUserInfo.setPhoto("");
    }

    @After
    public void tearDown() {
        forgetUser();
    }

    @Test
    public void phoneAndPasswordLogInKeepTheUserAndTheDrawerShowsTheNickName() throws Exception {
        LoginInActivity login = logIn("13800000002", "654321");

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        GetUserInfo.setUserId("");
        GetUserInfo.setNickName("");
        assertEquals("2", GetUserInfo.getUserId(login));
        assertEquals("阿淘", GetUserInfo.getNickName(login));
        assertEquals("阿淘", drawerName());
    }

    @Test
    public void aWrongPasswordOrABadPhoneIsRefused() throws Exception {
        LoginInActivity login = logIn("13800000002", "wrong");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", GetUserInfo.getUserId(login));

        ((EditText) login.findViewById(R.id.login_username_et)).setText("2800000002");
        login.findViewById(R.id.login_login_bt).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("请登录..", drawerName());
    }
}
