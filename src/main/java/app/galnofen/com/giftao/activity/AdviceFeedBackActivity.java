/*
 * Collects a feedback message and a contact field, then posts them with the stored user id through
 * the personal-center network helper. The helper reports back through this activity's success and
 * filed callbacks. A missing user id opens the login screen instead of posting. A reply whose
 * status is "true" clears both fields; failures show a network toast or log the HTTP status code.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class AdviceFeedBackActivity  extends   Activity     implements GetSuccessOrFiledListener{
	
	private EditText   contentEt;//内容
	
	private EditText   phoneEt;//手机号或是qq
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice_feedback);
		UncaughtException.getInstance().setContext(this);
		initViews();
	}
	
	
	/**
	 * 初始化Views
	 */
	private void  initViews(){
		
		contentEt  = (EditText) findViewById(R.id.advice_message_ed);
		
		phoneEt    = (EditText) findViewById(R.id.advice_message_phone_ed);
		
		Button   adviceBtn = (Button) findViewById(R.id.advice_btn);
		
		adviceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//首先获取用户id
				String uid  = GetUserInfo.getUserId(v.getContext());
				
				// Both a null and an empty user id count as not logged in and take the else branch
				// to the login screen.
				if(uid != null && !"".equals(uid)){
					
					String  contentStr = null;
					
					String  phoneStr   = null;
					
					// A null Editable ends the click with only a log entry, not a toast.
					if(contentEt.getText() != null){
						contentStr  =contentEt.getText().toString();
					}else{
						Log.e("AdviceFeedBackActivity", "contentStr is null");
						return ;
					}
					// Empty content shows a prompt and returns before anything is sent;
					// whitespace-only text passes this check.
					if(!"".equals(contentStr)){
						
					}else{
						Toast.makeText(v.getContext(), "请输入您的建议", Toast.LENGTH_LONG).show();
						return;
					}
					
					if(phoneEt.getText() != null){
						phoneStr   = phoneEt.getText().toString();
					}else{
						Log.e("AdviceFeedBackActivity", "phoneStr is null");
						return ;
					}
					// The contact field is required before sending and goes with uid and content.
					if(!"".equals(phoneStr)){
						
					}else{
						Toast.makeText(v.getContext(), "请输入您QQ或是手机号", Toast.LENGTH_LONG).show();
						return;
					}
					
					
					// The keys uid, content and contact are the parameter names handed to
					// getAddFeedBack along with the getUserFeedBack address.
					Map<String, String> userFeedBack = new HashMap<String, String>();
					
					userFeedBack.put("uid", uid);
					
					userFeedBack.put("content", contentStr);
					
					userFeedBack.put("contact", phoneStr);
					
					// The activity is passed both first and last; since it implements
					// GetSuccessOrFiledListener, success or filed below receives the outcome.
					PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getAddFeedBack(AdviceFeedBackActivity.this,BaseData.getUserFeedBack, userFeedBack, AdviceFeedBackActivity.this);
					
				}else{
					//如果用户id为空 跳转到登陆页面
					Intent intent  =new Intent(v.getContext(),ThirdLoginInActivity.class);
					v.getContext().startActivity(intent);
				}
				
				
				
			}
		});
		
		ImageView    backImg   = (ImageView) findViewById(R.id.adviceback);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	@Override
	public void    success(SuccessOrFiledBean   homeAddEnjoy) {
	
		// Only the exact string "true" clears the form and thanks the user; any other status,
		// including null, gives no visible response.
		if("true".equals(homeAddEnjoy.status)){
			contentEt.setText("");
			phoneEt.setText("");
			Toast.makeText(this, "反馈成功！我们接受您宝贵建议", Toast.LENGTH_LONG).show();
		}
		
	}


	@Override
	public void    filed(VolleyError    error) {
		
		// Timeouts and errors with no response share one toast. A server reply with a status code
		// is only logged, so the user sees nothing in that case.
		if ( error instanceof TimeoutError ) {
			Toast.makeText (this, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
		} else if ( error.networkResponse == null ) {
			Toast.makeText (this, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show(); 
		} else {

			Log.e("AdviceFeedBackActivity", "response error code :"
					+ error.networkResponse.statusCode);
		}
	
		
	}
	
	
	

}
