/*
 * Resets a password by phone. The user first requests a verification code, then submits the mobile
 * number, new password, code and a device UUID. Both requests report to this activity's single
 * listener, and isLigin records which one was sent last, so success and filed choose the right
 * message. A TextWatcher on the phone field keeps it to 11 characters by restoring the previous
 * text and warns when a space is typed.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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

public class ForgetPassWord extends Activity implements TextWatcher,GetSuccessOrFiledListener{
	private Context context;
	private EditText phoneNumberTv, newPwTv,verificationTV;
	private Button getVerifiBtn, submit;
	/**
	 * Set to false when a code is requested and to true when the reset is submitted.
	 */
	private boolean isLigin = false;
	/**
	 * Phone text from before the latest edit, restored by onTextChanged when input passes 11
	 * characters.
	 */
	String charPhone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword);
		UncaughtException.getInstance().setContext(this);
		context = this;
		init();

		getVerifiBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is checked before any request, so an invalid one never reaches the
				// server.
				if (phoneNumberTv == null
						|| !isMobileNO(phoneNumberTv.getText().toString())) {
					Toast.makeText(context,"手机号不正确",Toast.LENGTH_LONG).show();
					return;
				}
				isLigin = false;
				HashMap<String, Object> getVerificationHash = new HashMap<String, Object>();
				getVerificationHash.put("mobile", phoneNumberTv.getText());
				Toast.makeText(context,"正在发送请稍候...",Toast.LENGTH_SHORT).show();
				PersonalCenterResonseUtil.getPersonalCenterResonseUtil()
						.getVerification(context,
								BaseData.getVerification,
								getVerificationHash, ForgetPassWord.this);
			}
		});
		// 修改密码
		submit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {		
						// Checks run in order: phone, a non-empty password, then a code of exactly
						// 6 characters. Only the first failure is shown, and a bad phone number
						// also clears that field.
						if (isMobileNO(phoneNumberTv.getText().toString())) {						
							if (newPwTv != null
									&& !"".equals(newPwTv.getText().toString())) {
								if (verificationTV != null && verificationTV.getText().length() == 6) {
									
								HashMap<String, Object> userLogin = new HashMap<String, Object>();
								userLogin.put("dvid", DeviceUtils.getDeviceUtils()
										.getDeviceUUID(context));
								userLogin.put("dvType", "2");
								userLogin.put("mobile",
										phoneNumberTv.getText());
								userLogin.put("password", newPwTv.getText());
								userLogin.put("valideCode", verificationTV.getText());
								// Set before the request so that the reply is handled as a
								// password reset.
								isLigin = true;
								PersonalCenterResonseUtil
										.getPersonalCenterResonseUtil()
										.getRegister(context,
												BaseData.getEditPassword,
												userLogin,
												ForgetPassWord.this);
								Toast.makeText(context,"正在修改请稍候...",Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context,"验证码不正确",Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(context, "请输入密码！", Toast.LENGTH_SHORT)
								.show();
							}
						} else {
							Toast.makeText(context, "手机号码格式不正确",
									Toast.LENGTH_SHORT).show();
							phoneNumberTv.setText("");
						}
					}
				});

	}

	

	private void init() {
		phoneNumberTv = (EditText) findViewById(R.id.forget_phone_number_ed);
		phoneNumberTv.addTextChangedListener(this);
		newPwTv = (EditText) findViewById(R.id.forget_password_ed);
		verificationTV = (EditText) findViewById(R.id.forget_verification_ed);
		getVerifiBtn = (Button) findViewById(R.id.register_get_verification_bt);
		submit = (Button) findViewById(R.id.register_ok_bt);
		findViewById(R.id.forget_information_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// The pattern matches 11 digits in total: a 1, then 10 more, as registration accepts. The
		// number must match in full.
		String telRegex = "[1]\\d{10}";// "[1]"代表第1位为数字1，"\\d{10}"代表后面是可以是0～9的数字，有10位。
		// Both branches return the match result, so "13800000000" gives true and "138 0000 0000"
		// gives false.
		if (mobiles.matches(telRegex)) {
			return true;
		} else
			return mobiles.matches(telRegex);
	}

	@Override
	public void afterTextChanged(Editable s) {
		String newText = s.toString();
		if (newText.length() > 0) {
			// Looks only at the last character and only warns; the space stays in the field.
			if (newText.substring(newText.length() - 1, newText.length())
					.equals(" ")) {
				Toast.makeText(context, "不能输入空格！ 请重新输入！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		charPhone = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A 12th character restores the saved 11-character text; the setText call fires the
		// watcher again with 11 characters, so it does not loop.
		if (s.length() > 11) {
			Toast.makeText(context, "只能11位", Toast.LENGTH_SHORT).show();
			phoneNumberTv
					.setText(charPhone);
		}
	}

	@Override
	public void success(SuccessOrFiledBean homeAddEnjoy) {
		// After a reset, status "true" closes the screen; after a code request, success stays
		// silent and only failure shows a toast.
		if (isLigin) {
			if (homeAddEnjoy.status.equals("true")) {
				Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
				this.finish();
			} else {
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (homeAddEnjoy.status.equals("true")) {

			} else {
				Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void filed(VolleyError error) {
		if (isLigin) {
			Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
		}
	}
}
