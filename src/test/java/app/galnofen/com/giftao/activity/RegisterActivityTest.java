package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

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

    private void type(String phone, String password, String code) {
        ((EditText) register.findViewById(R.id.register_phone_number_ed)).setText(phone);
        ((EditText) register.findViewById(R.id.register_password_ed)).setText(password);
        ((EditText) register.findViewById(R.id.register_verification_ed)).setText(code);
    }

    private void tap(int id, final String toast) throws Exception {
        register.findViewById(id).performClick();
        Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void tearDown() {
        LoginInActivityTest.forgetUser();
    }

    @Test
    public void theSentCodeRegistersTheNumberAndTheNewUserLogsIn() throws Exception {
        String mobile = "137" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.register_cb)).setChecked(true);
        type(mobile, "secret", "");
        tap(R.id.register_get_verification_bt, "验证码正在发送中请稍后");
        type(mobile, "secret", mobile.substring(5));
        register.findViewById(R.id.register_ok_bt).performClick();
        Screens.waitFor(() -> register.isFinishing());

        Intent toLogin = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginInActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class, toLogin).setup().get();
        login.findViewById(R.id.login_login_bt).performClick();
        Screens.waitFor(() -> login.isFinishing());
        assertEquals(mobile, GetUserInfo.getPhoneNumber(login));
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() throws Exception {
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type("13712345678", "secret", "123456");
        tap(R.id.register_ok_bt, "请同意用户协议");
        ((CheckBox) register.findViewById(R.id.register_cb)).setChecked(true);
        type("", "secret", "123456");
        tap(R.id.register_ok_bt, "手机号码格式不正确");
        type("13712345678", "secret", "");
        tap(R.id.register_ok_bt, "验证码不正确");
        // A code of the right length that the server never sent: the server's refusal is shown.
        type("13712345678", "secret", "000000");
        tap(R.id.register_ok_bt, "error_valide_code");
        assertFalse(register.isFinishing());
        assertTrue(shadowOf(register).getNextStartedActivity() == null);
    }
}
