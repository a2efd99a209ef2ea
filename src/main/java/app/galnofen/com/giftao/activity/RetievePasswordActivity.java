/*
 * Screen for retrieving a password. The button checks the phone, password and verification code
 * fields in that order and shows a toast for the first one that is empty. The back image closes
 * the screen.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;

public class RetievePasswordActivity extends Activity {
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retievepassword);
		context = this;
		setInit();
	}
	
	
	/**
	 * 初始化数据
	 * */
	private void setInit(){
		/**用户输入的手机号*/
		final EditText phone = (EditText) findViewById(R.id.retieve_password_username_et);
		/**用户输入的密码*/
		final EditText password = (EditText) findViewById(R.id.retieve_password_et);
		// These fields are final because the click listener below reads them.
		final EditText verificationCode = (EditText) findViewById(R.id.verification_code_et);
		Button getVerifcationCode = (Button) findViewById(R.id.get_verification_btn);
		getVerifcationCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks are nested, so only the first empty field is reported. With all three
				// empty, only the phone prompt shows.
				if (phone != null && !phone.getText().toString().equals("")) {
					if (password != null && !password.getText().toString().equals("")) {
						if (verificationCode != null && !verificationCode.getText().toString().equals("")) {
							
						}else {
							Toast.makeText(context, "验证码不能为空", Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
				}
			}
		});
		/**返回键*/
		ImageView backImg = (ImageView) findViewById(R.id.retieve_password_back);
		// finish() returns to the screen that opened this one.
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
}
