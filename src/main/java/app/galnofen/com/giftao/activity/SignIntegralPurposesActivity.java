/*
 * Static screen showing the layout that explains what sign-in points are for; tapping the
 * signintergral view closes it.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.galnofen.com.giftao.R;

/**
 * 签到积分用途
 * 
 * @ClassName SignIntegralPurposesActivity
 */
public class SignIntegralPurposesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signintegralpurposes);
		// This view acts as the back control.
		findViewById(R.id.signintergral).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
