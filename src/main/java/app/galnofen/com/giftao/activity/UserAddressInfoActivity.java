/*
 * Lets the user enter a receiver's name, phone, address and postal code, fills them in from a
 * local store, and on commit checks them and saves them back locally through GetAddressInfo. When
 * GetRaiseTagAndOid holds the tag "Change", the commit first sends the URL-encoded name, phone and
 * address to the server, along with the user id and that order id, and then saves locally as well.
 * The activity is passed as the listener for that request.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetRaiseProductListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.GetAddressInfo;
import app.galnofen.com.giftao.tools.GetRaiseTagAndOid;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UserAddressInfoActivity extends Activity implements GetRaiseProductListener{

	private EditText name_ev;
	private EditText phone_ev;
	private EditText address_ed;
	private EditText postalCode_ed;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useraddreddinfo);
		UncaughtException.getInstance().setContext(this);
		// init must run before setAddressInfo, because setAddressInfo writes into the EditText
		// fields that init looks up.
		init();
		setAddressInfo();
		findViewById(R.id.addaddreassback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserAddressInfoActivity.this.finish();
			}
		});
		findViewById(R.id.addresscommit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = name_ev.getText().toString();
				String phone = phone_ev.getText().toString();
				String address = address_ed.getText().toString();
				String postalCode = postalCode_ed.getText().toString();
				// Only an empty string or exactly one space counts as blank here. Each failed
				// check shows a toast and returns before anything is sent or saved.
				if(("").equals(name)||(" ").equals(name))
				{
					Toast.makeText(UserAddressInfoActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();
					return;
				}
				if(("").equals(phone)||(" ").equals(phone))
				{
					Toast.makeText(UserAddressInfoActivity.this, "手机号不正确", Toast.LENGTH_LONG).show();
					return;
				}
				// The whole text must match, so "13812345678" passes while "12812345678" or a
				// ten-digit number is rejected.
				if(!isMobileNO(phone))
				{
					Toast.makeText(UserAddressInfoActivity.this, "手机号不正确", Toast.LENGTH_LONG).show();
					return;
				}
				if(("").equals(address)||(" ").equals(address))
				{
					Toast.makeText(UserAddressInfoActivity.this, "地址不能为空", Toast.LENGTH_LONG).show();
					return;
				}if(("Change").equals(GetRaiseTagAndOid.getTag()))
				{
					// The server request carries no postal code; only the local save below
					// includes it.
					HashMap<String,Object> params = new HashMap<>();
					params.put("uid", GetUserInfo.getUserId(UserAddressInfoActivity.this));
					params.put("oid", GetRaiseTagAndOid.getOid());
					
					try {
						params.put("receiver", URLEncoder.encode(name, "UTF-8"));
						params.put("mobile", URLEncoder.encode(phone, "UTF-8"));
						params.put("address", URLEncoder.encode(address,"UTF-8"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					PersonalCenterResonseUtil.getPersonalCenterResonseUtil().changeAddressNate(BaseData.getEditReceiverInfo, params, UserAddressInfoActivity.this);
				}
				// The local save and the success toast happen whether or not a server request was
				// sent, and they do not wait for its reply.
				HashMap<String, String> maps = new HashMap<>();
				maps.put("name", name);
				maps.put("phone", phone);
				maps.put("addreass", address);
				maps.put("postalcode", postalCode);
				GetAddressInfo.saveSqlData(UserAddressInfoActivity.this,maps);
				Toast.makeText(UserAddressInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void init()
	{
		name_ev = (EditText)findViewById(R.id.username_ed);
		phone_ev = (EditText)findViewById(R.id.userphone_ed);
		address_ed = (EditText)findViewById(R.id.useraddress_ed);
		postalCode_ed = (EditText)findViewById(R.id.youbian_ed);
	}
	
	private Map getAddressData()
	{
		return GetAddressInfo.readSql(UserAddressInfoActivity.this);
	}

	private void setAddressInfo()
	{
		Map maps = getAddressData();
		// A null map leaves the fields as the layout set them. A non-null map needs a value under
		// every key read here, since toString is called on each.
		if(maps!=null)
		{
			name_ev.setText(maps.get("name").toString());
			phone_ev.setText(maps.get("phone").toString());
			address_ed.setText(maps.get("addressa").toString());
			postalCode_ed.setText(maps.get("postalcode").toString());
		}
	}
	
	@Override
	public void getSuccess(JSONObject jsonObject) {
		
	}

	@Override
	public void getFiled(VolleyError volleyError) {
		
	}
	
	/**
	 * The pattern is a 1, then a 3, 5 or 8, then exactly nine digits, eleven in all. matches()
	 * tests the whole string, so any leading or trailing space fails.
	 */
	public static boolean isMobileNO(String mobiles) {
	       Pattern p = Pattern
	               .compile("[1][358]\\d{9}");
	       Matcher m = p.matcher(mobiles);
	       return m.matches();

	   
	}
}
