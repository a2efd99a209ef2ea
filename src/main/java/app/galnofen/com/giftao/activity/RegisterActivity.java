/*
 * Registers a phone number in two server round trips: one request sends an SMS verification code
 * and a second sends the registration. Both buttons first check the agreement box and the phone
 * format. Both replies arrive through success and filed, and the isLigin flag tells them which
 * request a reply belongs to. A daemon Timer ticks every second into mHandler, which counts the
 * code button down on the main thread. On a successful registration the phone and password go on
 * to LoginInActivity and this screen closes.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.DeviceUtils;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends Activity implements GetSuccessOrFiledListener, TextWatcher {
    private EditText inputPhone;//手机号
    private EditText inputPassword;//密码

    private EditText inputVerification;//验证码
    private Button getVerification;//获取验证码
    private CheckBox userAgreement;//用户协议

    private Button registerOk;//完成
    /**
     * Read by success and filed to route a reply. It is cleared when the code button is tapped and
     * set once a registration request is sent.
     */
    private boolean isLigin = false;
    /**
     * Wall-clock ms of the last code request. It starts at 0, so the first request passes the 60 s
     * gate in wriatVerification.
     */
    private long verificationTime = 0;
    /**
     * Seconds left on the resend countdown. mHandler decrements it once per tick and puts it back
     * to 60 when it runs out.
     */
    private int OneMin = 60;
    private Timer timer;
    private TimerTask task;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        UncaughtException.getInstance().setContext(this);
        context = this;
        initData();

        // This activity is the phone field's TextWatcher, which limits the field to 11 characters
        // and warns about a trailing space.
        inputPhone.addTextChangedListener(this);

        registerOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userAgreement.isChecked()) {
                    if (isMobileNO(inputPhone.getText().toString())) {
                        // Only the length is checked here, and it must be exactly 6 characters.
                        // The server decides whether the code is right.
                        if (inputVerification != null && inputVerification.getText().length() == 6) {
                            // The values are the Editable objects returned by getText, not
                            // Strings; the network helper gets them as they are.
                            HashMap<String, Object> userLogin = new HashMap<String, Object>();
                            userLogin.put("dvid", DeviceUtils.getDeviceUtils().getDeviceUUID(context));
                            userLogin.put("dvType", "2");
                            userLogin.put("mobile", inputPhone.getText());
                            userLogin.put("password", inputPassword.getText());
                            userLogin.put("valideCode", inputVerification.getText());
                            // Set only when the request goes, so a refused tap leaves a pending code
                            // reply to the code request.
                            isLigin = true;
                            PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getRegister(context, BaseData.getUserRegister, userLogin, RegisterActivity.this);
                            Toast.makeText(context, "正在注册请稍候...", Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(context, "验证码不正确", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                        inputPhone.setText("");
                    }
                } else {
                    Toast.makeText(context, "请同意用户协议", Toast.LENGTH_SHORT).show();
                }
            }

        });

        getVerification.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared on every tap, even one refused below, so any reply that arrives
                // afterwards is treated as a code reply.
                isLigin = false;

                if (userAgreement.isChecked()) {
                    //手机验证
                    if (isMobileNO(inputPhone.getText().toString())) {
                        if (inputPhone != null && isMobileNO(inputPhone.getText().toString())) {


                            // Example: verificationTime is 0 on the first tap, so the gap is the
                            // whole epoch time and passes. A second tap 30 s later gives 30000 ms,
                            // which shows the wait toast instead.
                            if (wriatVerification()) {
                                // The countdown starts before the request is sent, so the button
                                // label runs even if the request later fails.
                                startTime();

                                HashMap<String, Object> getVerificationHash = new HashMap<String, Object>();
                                getVerificationHash.put("mobile", inputPhone.getText());

                                // Stamped when the request goes out, so the next request needs
                                // more than 60000 ms from this point.
                                verificationTime = System.currentTimeMillis();
                                PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getVerification(context, BaseData.getVerification, getVerificationHash, RegisterActivity.this);
                            }

                        } else {
                            Toast.makeText(context, "手机号不正确", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                        inputPhone.setText("");
                    }
                } else {
                    Toast.makeText(context, "请同意用户协议", Toast.LENGTH_SHORT).show();
                }


            }

        });
    }

    /**
     * Creates the daemon Timer and the task only when they are null. stopTime nulls both, so each
     * countdown gets fresh objects, because a cancelled Timer cannot be scheduled again. The first
     * tick fires at once and then every 1000 ms.
     */
    private void startTime() {
        if (timer == null) {
            timer = new Timer(true);
        }
        if (task == null) {
            task = new TimerTask() {

                @Override
                public void run() {
                    // run executes on the Timer thread, so it only posts message 1 and leaves the
                    // label change to mHandler on the main thread.
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }

            };
        }

        if (timer != null) {
            timer.schedule(task, 0, 1000);
        }
    }

    //暂停
    private void stopTime() {
        // Cancels the Timer and the task and drops both references so that startTime rebuilds
        // them.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }


    }

    /**
     * Returns true only when more than 60000 ms have passed since verificationTime. Otherwise it
     * shows a wait toast.
     */
    private boolean wriatVerification() {

        boolean isGet = false;

        if ((System.currentTimeMillis() - verificationTime) > 60000) {
            isGet = true;
        } else {
            Toast.makeText(getApplicationContext(), "发送中请稍后...", Toast.LENGTH_SHORT).show();
            isGet = false;
        }
        return isGet;

    }


    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // String.matches must match the whole string: "13800000000" (a 1 followed by 10 digits)
        // passes, while "1380000000" (10 digits) or "+8613800000000" fails.
        String telRegex = "[1]\\d{10}";//"[1]"代表第1位为数字1，"\\d{10}"代表后面是可以是0～9的数字，有10位。
        if (mobiles.matches(telRegex)) {
            if (mobiles.matches(telRegex))
                return true;
            else
                return false;
        } else
            return false;
    }

    private void initData() {
        inputPhone = (EditText) findViewById(R.id.register_phone_number_ed);
        inputPassword = (EditText) findViewById(R.id.register_password_ed);

        inputVerification = (EditText) findViewById(R.id.register_verification_ed);//验证码
        getVerification = (Button) findViewById(R.id.register_get_verification_bt);//获取验证码
        registerOk = (Button) findViewById(R.id.register_ok_bt);
        userAgreement = (CheckBox) findViewById(R.id.register_cb);
        findViewById(R.id.register_information_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }


        });

    }

    //判断手机号不能有空格
    @Override
    public void afterTextChanged(Editable s) {

        // Only the last character is tested, and a space there only raises a toast. The text stays
        // unchanged.
        String editable = s.toString();

        if (editable.length() > 0) {
            String str = editable.substring(editable.length() - 1, editable.length());

            if (str.equals(" ")) {

                Toast.makeText(context, "不能输入空格！ 请重新输入！", Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

        // Saves the text before each edit so onTextChanged can put it back.
        charPhone = s.toString();

    }

    //判端字符的位数
    String charPhone = "";

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        // Example: typing a 12th digit gives length 12, and the 11-digit snapshot is restored. The
        // nested watcher calls then see length 11 and do not reset again.
        if (s.length() > 11) {
            Toast.makeText(context, "只能11位", Toast.LENGTH_SHORT).show();
            inputPhone.setText(charPhone);
        }

    }

    //获取验证码 发送手机
    private Handler mHandler = new Handler() {

        // The Handler is created during field initialisation on the main thread, so it runs there.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace: the first tick shows 59, and after 60 ticks OneMin is 0. The 61st
                    // tick, about 60 s after the start, shows the resend label, stops the timer
                    // and resets OneMin to 60.
                    if (OneMin <= 0) {
                        getVerification.setText("重新发送");
                        stopTime();

                        OneMin = 60;
                    } else {


                        getVerification.setText("短信发送中(" + (--OneMin) + "秒)");

                    }

                    break;

            }
        }
    };

    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy) {
        // status is compared as a string. true with a registration pending opens login with the
        // phone and password and finishes this screen. false shows the server's msg. true for a
        // code request shows a waiting toast.
        if (homeAddEnjoy.status.equals("true") && isLigin) {
            Intent intent = new Intent(this, LoginInActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("phone", inputPhone.getText().toString());
            bundle.putString("password", inputPassword.getText().toString());

            intent.putExtras(bundle);

            startActivity(intent);
            finish();
        } else if (homeAddEnjoy.status.equals("false") && isLigin) {
            Toast.makeText(context, homeAddEnjoy.data.msg, Toast.LENGTH_SHORT).show();
        } else if (homeAddEnjoy.status.equals("true") && !isLigin) {
            Toast.makeText(context, "验证码正在发送中请稍后", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void filed(VolleyError error) {
        // The toast text is chosen by the same flag as success, so it names whichever request was
        // sent last.
        if (isLigin)
            Toast.makeText(context, "注册失败", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(context, "验证码发送失败", Toast.LENGTH_LONG).show();


    }


}
