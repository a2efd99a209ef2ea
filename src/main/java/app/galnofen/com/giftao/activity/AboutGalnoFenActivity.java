/*
 * Shows the about screen, whose link text opens in an outside viewer when tapped. closeActivity
 * takes a View, which is the signature Android needs for a click handler named in a layout.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.tools.UncaughtException;

public class AboutGalnoFenActivity extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_about_galnofen);
		
		UncaughtException.getInstance().setContext(this);
		
		TextView webTv  = (TextView) findViewById(R.id.galnofen_web_tv);
		
		// The link is read once here, so later changes to the text are not seen by the click
		// handler.
		final String  urlStr = webTv.getText().toString();
		
		webTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Uri u=Uri.parse(urlStr);
				Intent it=new Intent(Intent.ACTION_VIEW,u);
				startActivity(it);
				
			}
		});
	}

	
	public void closeActivity(View view){
		finish();
	}
}
