/*
 * Tests RegisterActivity against the server that Screens.server prepares. One test registers a
 * fresh number with the code the server sent and then logs that user in. The other test walks
 * through the form's refusals in the order the screen checks them. Both tests fill the form
 * through type3 and rely on the shared register field, which each test sets before its first call.
 * tearDown forgets the user after each test.
 */
package app.galnofen.com.giftao.activity;

import static app.galnofen.com.giftao.activity.LoginInActivityTest.tap;
import static app.galnofen.com.giftao.activity.LoginInActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.tools.GetUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    static {
        Screens.server();
    }

    private RegisterActivity register;

    /**
     * Needs register to be set; passing an empty string clears that field.
     */
    private void type3(String phone, String password, String code) {
        type(register, R.id.register_phone_number_ed, phone);
        type(register, R.id.register_password_ed, password);
        type(register, R.id.register_verification_ed, code);
    }

    @After
    public void tearDown() {
        LoginInActivityTest.forgetUser();
    }

    @Test
    public void theSentCodeRegistersTheNumberAndTheNewUserLogsIn() throws Exception {
        // Builds an 11-digit number: 137 followed by eight digits from 10000000 to 99999999 taken
        // from the clock, so reruns almost never reuse a registered number.
        String mobile = "137" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.register_cb)).setChecked(true);
        type3(mobile, "secret", "");
        register.findViewById(R.id.register_get_verification_bt).performClick();
        // A register tap refused before the code's answer leaves that answer to the code.
        tap(register, R.id.register_ok_bt, "验证码不正确");
        Screens.waitFor(() -> "验证码正在发送中请稍后".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        // The test expects the code to be the number's last six digits: substring(5) of
        // "13712345678" gives "345678".
        type3(mobile, "secret", mobile.substring(5));
        register.findViewById(R.id.register_ok_bt).performClick();
        Screens.waitFor(() -> register.isFinishing());

        Intent toLogin = shadowOf(register).getNextStartedActivity();
        final LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class, toLogin).setup().get();
        // Nothing is typed on the login screen, so the credentials must arrive in the intent the
        // register screen started.
        login.findViewById(R.id.login_login_bt).performClick();
        Screens.waitFor(() -> login.isFinishing());
        assertEquals(mobile, GetUserInfo.getPhoneNumber(login));
    }

    @Test
    public void anUnacceptedAgreementABadPhoneAndAWrongCodeAreRefused() throws Exception {
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type3("13712345678", "secret", "123456");
        tap(register, R.id.register_ok_bt, "请同意用户协议");
        ((CheckBox) register.findViewById(R.id.register_cb)).setChecked(true);
        type3("", "secret", "123456");
        // The order matters: the agreement is checked before the phone, and the phone before the
        // code.
        tap(register, R.id.register_ok_bt, "手机号码格式不正确");
        type3("13712345678", "secret", "");
        tap(register, R.id.register_ok_bt, "验证码不正确");
        // Six digits that the server never sent: its refusal is shown.
        type3("13712345678", "secret", "000000");
        tap(register, R.id.register_ok_bt, "error_valide_code");
        // None of the refusals starts another screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
