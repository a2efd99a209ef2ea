/*
 * Drives the login and third-party sign-in screens under Robolectric and checks what each leaves
 * behind: the stored user, the cached GetUserInfo fields and the name in MainActivity's drawer.
 * The helpers newMobile, type, tap, logIn and drawerName build a step, and forgetUser together
 * with tearDown wipes the user state after every test, so each test starts logged out.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;
import app.galnofen.com.giftao.tools.SaveAndReadUserInfo;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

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
        // Runs once, when the class loads, before any test, so every test here shares whatever
        // Screens.server() sets up.
        Screens.server();
    }

    /** Registers a new user with password "pw" and returns its mobile. */
    static String newMobile() {
        // Builds an 11-digit number whose tail changes with the clock. For example, nanoTime/1000
        // = 123456789012 gives 123456789012 % 90000000 = 66789012, plus 10000000 = 76789012, so
        // the mobile is "15876789012". For a non-negative time the sum stays between 10000000 and
        // 99999999, so the tail always has eight digits.
        String mobile = "158" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        // The verification request goes out before the registration. The registration then sends
        // the mobile's last six digits as valideCode; for "15876789012" that is "789012".
        HttpUtils.main(BaseData.getVerification, Answer.strings("mobile", mobile));
        HttpUtils.main(BaseData.getUserRegister, Answer.strings("mobile", mobile, "password", "pw", "valideCode", mobile.substring(5)));
        return mobile;
    }

    /**
     * Fills an EditText found by id. A view of another type with that id would throw a
     * ClassCastException.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and runs the looper until the toast shows. */
    static void tap(Activity screen, int id, final String toast) throws Exception {
        screen.findViewById(id).performClick();
        // Waits for this exact toast text, so a caller must pass the toast that the tap is known
        // to raise.
        Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static LoginInActivity logIn(String mobile, String password) throws Exception {
        // setup() runs the activity through its create, start and resume steps before the fields
        // are filled.
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        type(login, R.id.login_username_et, mobile);
        type(login, R.id.login_password_et, password);
        login.findViewById(R.id.login_login_bt).performClick();
        // The login counts as answered once the latest toast is anything other than "正在登录".
        // Callers read the result toast, or isFinishing, right after this returns.
        Screens.waitFor(() -> !"正在登录".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }

    /** The name MainActivity's drawer shows. */
    static String drawerName() {
        // A fresh MainActivity is started for each call, so the drawer shows whatever user state
        // is current at that moment.
        MainActivity main = Screens.startMain().get();
        return ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString();
    }

    public static void forgetUser() {
        // Clears the saved user through deleteSql and blanks the three cached GetUserInfo fields,
        // so neither the store nor memory still holds the last login.
        SaveAndReadUserInfo.getSaveAndReadUserInfo().deleteSql(RuntimeEnvironment.getApplication(), null, null);
        GetUserInfo.setUserId("");
        GetUserInfo.setNickName("");
        GetUserInfo.setPhoto("");
    }

    @After
    public void tearDown() {
        // The ShareSDK is stopped before the user is forgotten, after every test.
        ShareSDK.stopSDK();
        forgetUser();
    }

    @Test
    public void phoneAndPasswordLogInKeepTheUserAndTheDrawerShowsTheNickName() throws Exception {
        LoginInActivity login = logIn("13800000002", "654321");
        // A successful login closes the screen.
        assertTrue(login.isFinishing());
        // Read back from UserInformationSql, as a new process would.
        GetUserInfo.setNickName("");
        assertEquals("阿淘", GetUserInfo.getNickName(login));
        // A new MainActivity reads the same stored nickname into its drawer.
        assertEquals("阿淘", drawerName());
    }

    @Test
    public void aWrongPasswordOrABadPhoneIsRefused() throws Exception {
        LoginInActivity login = logIn("13800000002", "wrong");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the screen open for another try.
        assertFalse(login.isFinishing());
        // A ten-digit number is refused with the phone-format toast.
        type(login, R.id.login_username_et, "2800000002");
        tap(login, R.id.login_login_bt, "请输入正确的手机号");
        // After only failed attempts, the drawer shows the logged-out placeholder.
        assertEquals("请登录..", drawerName());
    }

    @Test
    public void thirdPartySignInLogsInOnlyAUserTheServiceHandsOver() throws Exception {
        final ThirdLoginInActivity third = Robolectric.buildActivity(ThirdLoginInActivity.class).setup().get();
        third.findViewById(R.id.social_icon_weibo_img).performClick();
        // No user was set on the Weibo platform, so the tap authorises nothing and no user id is
        // stored.
        assertFalse(ShareSDK.getPlatform(SinaWeibo.NAME).isAuthValid());
        assertEquals("", GetUserInfo.getUserId(third));

        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("figureurl_qq_2", "http://127.0.0.1:9/qq.png");
        // The seeded user who signed in with QQ before: the server's record is logged in.
        ShareSDK.getPlatform(QQ.NAME).setUser("qq-open-3", "QQ name", null, data);
        // The id "3" and the name "QQ友" come from the server's record, not from the "QQ name"
        // handed to the platform.
        third.findViewById(R.id.social_icon_qq_img).performClick();
        Screens.waitFor(() -> third.isFinishing());
        assertEquals("3", GetUserInfo.getUserId(third));
        assertEquals("QQ友", drawerName());

        // A sign-in still valid from an earlier try logs in to the server at the next tap.
        forgetUser();
        ShareSDK.getPlatform(Wechat.NAME).setUser("wx-open-1", "WX name", "http://127.0.0.1:9/wx.png", data);
        // showUser runs before the screen exists, so the Wechat sign-in is already in place when
        // the icon is tapped. The test only checks that the screen then finishes.
        ShareSDK.getPlatform(Wechat.NAME).showUser(null);
        final ThirdLoginInActivity again = Robolectric.buildActivity(ThirdLoginInActivity.class).setup().get();
        again.findViewById(R.id.social_icon_weixin_img).performClick();
        Screens.waitFor(() -> again.isFinishing());
    }
}
