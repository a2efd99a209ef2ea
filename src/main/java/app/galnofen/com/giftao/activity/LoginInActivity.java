/*
 * Logs a user in with a phone number and password, optionally filled in from the intent extras
 * "phone" and "password". The login button checks the number with isMobileNO and that the password
 * is not empty, then sends the device id, device type "2", mobile and password through
 * PersonalCenterResonseUtil with this activity as the GetUserInfomationListener. userInfoSuccess
 * stores the returned user fields locally and closes the screen. The activity also watches the
 * phone field as a TextWatcher, capping it at eleven characters and warning when the last
 * character typed is a space.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetUserInfomationListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.UserInfomationBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.DeviceUtils;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.SaveAndReadUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.VolleyError;

import java.util.HashMap;

public class LoginInActivity extends Activity implements GetUserInfomationListener, TextWatcher {

    private EditText phoneNumber;
    private EditText password;
    private Button loginIn;
    private ImageView backIv;
    private Button register;
    private Context context;
    /**
     * Holds the phone text from before each edit, so an edit past eleven characters can be undone.
     */
    String charPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);
        UncaughtException.getInstance().setContext(this);

        context = this;
        initData();
        Bundle bd = getIntent().getExtras();
        if (null != bd) {
            phoneNumber.setText(bd.getString("phone"));
            password.setText(bd.getString("password"));
            Toast.makeText(context, "是否直接登录", Toast.LENGTH_SHORT).show();

        }

        loginIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phoneValue = phoneNumber.getText().toString();
                final String passwordValue = password.getText().toString();
                // Showing and then hiding the soft keyboard leaves it closed before the request
                // starts.
                InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                methodManager.showSoftInput(phoneNumber, 0);
                methodManager.hideSoftInputFromWindow(phoneNumber.getWindowToken(), 0);
                if (isMobileNO(phoneValue)) {
                    // With an empty password nothing is sent and no message appears.
                    if (passwordValue != null && !"".equals(passwordValue)) {
                        HashMap<String, Object> getUserByEmail = new HashMap<String, Object>();
                        getUserByEmail.put("dvid", DeviceUtils.getDeviceUtils().getDeviceUUID(context));
                        getUserByEmail.put("dvType", "2");//设备类型
                        getUserByEmail.put("mobile", phoneValue);
                        getUserByEmail.put("password", passwordValue);
                        Toast.makeText(context, "正在登录", Toast.LENGTH_SHORT).show();
                        // The result arrives in userInfoSuccess, userInfoNotMessage or
                        // userInfoFiled on this activity.
                        PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getLogin(context,BaseData.getUserLogin, getUserByEmail, LoginInActivity.this);

                    }

                } else {
                    Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    phoneNumber.setText("");
                }

            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toRegister = new Intent(LoginInActivity.this, RegisterActivity.class);
        startActivity(toRegister);
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /*
   利用正则表达式检查手机号的合法性
    */
    public static boolean isMobileNO(String mobiles) {
        // matches() tests the whole string: a "1" followed by exactly ten digits, eleven in all.
        // "12345678901" passes; "1234567890" (ten digits) and "22345678901" fail.
        String telRegex = "[1]\\d{10}";
        boolean flag = false;
        if (mobiles.matches(telRegex)) {
            flag = true;
        }
        return flag && mobiles.matches(telRegex);

    }

    /*
    初始化数据
     */
    private void initData() {
        phoneNumber = (EditText) findViewById(R.id.login_username_et);
        // Only the phone field is watched; the password field has no length or space checks.
        phoneNumber.addTextChangedListener(this);
        password = (EditText) findViewById(R.id.login_password_et);
        loginIn = (Button) findViewById(R.id.login_login_bt);
        backIv = (ImageView) findViewById(R.id.loginback);
        register = (Button) findViewById(R.id.login_to_register_bt);
    }


    @Override
    public void userInfoSuccess(UserInfomationBean userLoginBean) {
        // The status arrives as a string and is compared against "true".
        if (userLoginBean.status.equals("true")) {
            GetUserInfo.setThridLogin(false);//用户点击登录
            String macAddress = "";
            // Falls back to an empty device id when the device UUID is null.
            if (DeviceUtils.getDeviceUtils().getDeviceUUID(context) != null) {
                macAddress = DeviceUtils.getDeviceUtils().getDeviceUUID(context);
            }
            String uid = userLoginBean.data.uid;
            String nickName = userLoginBean.data.nickname;
            String mobile = userLoginBean.data.mobile;
            String photo = userLoginBean.data.photo;
            String sex = userLoginBean.data.sex;

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("nickName", nickName);
            map.put("sex", sex);
            map.put("userId", uid);
            map.put("photo", photo);
            map.put("dvid", macAddress);
            map.put("phoneNumber", mobile);
            // Local data is read back only when saving succeeded, but the screen closes with the
            // success toast either way.
            boolean saveIsOk = SaveAndReadUserInfo.getSaveAndReadUserInfo().saveSqlData(context, map);
            if (saveIsOk) {
                /**获取存在本地的数据*/
                SaveAndReadUserInfo.getSaveAndReadUserInfo().readSql(context);
            }
            Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
            finish();
        } else {
            // Only the "not_exist_user" message gets a toast; any other failure message shows
            // nothing.
            if (userLoginBean.data.msg.equals("not_exist_user")) {
                Toast.makeText(context, "用户不存在", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void userInfoNotMessage() {
        Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void userInfoFiled(VolleyError error) {
        Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        charPhone = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // More than eleven characters, from typing or pasting, puts back the text saved in
        // beforeTextChanged. The setText call runs the watcher again, but the restored text is at
        // most eleven characters, so the revert does not repeat.
        if (s.length() > 11) {
            Toast.makeText(context, "只能11位", Toast.LENGTH_SHORT).show();
            phoneNumber.setText(charPhone);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String txt = s.toString();// 返回值
        int len = s.length();
        if (s.length() > 0) {// 判断长度
            // Only the last character is checked: a space typed at the end triggers a warning but
            // is not removed, and a space inserted mid-number is not flagged.
            txt = txt.substring(len - 1, len);
            if (txt.equals(" ")) {
                // 最后输入的字符是空格时提示
                Toast.makeText(context,
                        "不能输入空格！ 请重新输入！", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }
}
