/*
 * Exercises the password reset screens, with Screens.server() called at class load and the type,
 * tap and logIn helpers taken from LoginInActivityTest. The first test requests a code, waits
 * until the request queue is empty and sets a new password. It then checks that login fails with
 * pw and succeeds with the new password. The second test walks the field checks of ForgetPassWord
 * and RetievePasswordActivity one tap at a time, each tap expecting the given toast.
 */
package app.galnofen.com.giftao.activity;

import static app.galnofen.com.giftao.activity.LoginInActivityTest.logIn;
import static app.galnofen.com.giftao.activity.LoginInActivityTest.tap;
import static app.galnofen.com.giftao.activity.LoginInActivityTest.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassWordTest {
    static {
        Screens.server();
    }

    @After
    public void tearDown() {
        LoginInActivityTest.forgetUser();
    }

    @Test
    public void aCodeThenANewPasswordAndOnlyTheNewPasswordLogsIn() throws Exception {
        // The old-password check below logs in with pw for this number.
        String mobile = LoginInActivityTest.newMobile();
        final ForgetPassWord forget = Robolectric.buildActivity(ForgetPassWord.class).setup().get();
        type(forget, R.id.forget_phone_number_ed, mobile);
        forget.findViewById(R.id.register_get_verification_bt).performClick();
        // The code's answer shows nothing: wait until the app's queue holds no request.
        final int[] pending = {1};
        Screens.waitFor(() -> {
            pending[0] = 0;
            // cancelAll visits each queued request with this filter; ++pending[0] < 0 is always
            // false, so nothing is cancelled and only the visits are counted. A count of zero
            // means the queue is empty.
            AppController.getInstance().getRequestQueue().cancelAll(request -> ++pending[0] < 0);
            return pending[0] == 0;
        });
        type(forget, R.id.forget_password_ed, "renewed");
        // The code entered is the number from its sixth digit on; for example, 13800000001 gives
        // 000001.
        type(forget, R.id.forget_verification_ed, mobile.substring(5));
        forget.findViewById(R.id.register_ok_bt).performClick();
        // The reset is done once the screen finishes; the wait covers the network round trip.
        Screens.waitFor(() -> forget.isFinishing());

        // logIn returns the login screen, which finishes only when login succeeds.
        assertFalse(logIn(mobile, "pw").isFinishing());
        assertTrue(logIn(mobile, "renewed").isFinishing());
    }

    @Test
    public void theFieldsAreCheckedAndAWrongCodeIsRefused() throws Exception {
        ForgetPassWord forget = Robolectric.buildActivity(ForgetPassWord.class).setup().get();
        // With the phone field empty, the number check refuses first.
        tap(forget, R.id.register_get_verification_bt, "手机号不正确");
        // A number whose second digit is 7 passes the check.
        type(forget, R.id.forget_phone_number_ed, "17712345678");
        tap(forget, R.id.register_ok_bt, "请输入密码！");
        type(forget, R.id.forget_phone_number_ed, "13800000001");
        tap(forget, R.id.register_ok_bt, "请输入密码！");
        type(forget, R.id.forget_password_ed, "other");
        // A password but no code: the code check refuses before any request.
        tap(forget, R.id.register_ok_bt, "验证码不正确");
        type(forget, R.id.forget_verification_ed, "999999");
        // A code the server does not accept gets 登录失败, and the screen stays open.
        tap(forget, R.id.register_ok_bt, "登录失败");
        assertFalse(forget.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetievePasswordActivity.class);
        RetievePasswordActivity retieve = Robolectric.buildActivity(RetievePasswordActivity.class, intent).setup().get();
        // RetievePasswordActivity checks its fields in its own order: phone, then password, then
        // an empty code.
        tap(retieve, R.id.get_verification_btn, "请输入手机号");
        type(retieve, R.id.retieve_password_username_et, "13800000001");
        tap(retieve, R.id.get_verification_btn, "请输入密码");
        type(retieve, R.id.retieve_password_et, "other");
        tap(retieve, R.id.get_verification_btn, "验证码不能为空");
    }
}
