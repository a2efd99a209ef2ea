/*
 * Shows the signed-in user's wish-list screen: a header with the user's avatar and nickname sits
 * above a list of friends' wish-list entries. onCreate inflates the header, fills it, attaches it
 * to the list, installs an adapter and a click listener with no data, and then starts a background
 * request for the friend list. The worker thread stores the raw response in a shared field and
 * posts message 1 to mHandler. On the main thread the handler parses that response with Gson and
 * passes the result to both the adapter and the item click listener.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.WishListFriendAdapter;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.WishListFriendBean;
import app.galnofen.com.giftao.onclicklistener.WishListItemOnClick;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;
import app.galnofen.com.giftao.view.CircleImageView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WishListActivity extends Activity{

	private ListView listView;
	
	private WishListFriendAdapter wishListFriendAdapter;
	
	private WishListItemOnClick wishListItemOnClick;
	
	private View hreadView;
	
	private TextView user_name_tv;
	
	private CircleImageView userPhoto;
	
	/**
	 * Raw friend-list response, written by the worker thread in setNateWork and read by mHandler
	 * once the message arrives.
	 */
	private String getResutlFriendList;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wishlist);
		// Inflated first because setHreadUserInfo fills views inside it and setListView attaches
		// it to the list.
		hreadView=LayoutInflater.from(this).inflate(R.layout.wishlisthread, null);
		setHreadUserInfo();
		setListView();
		setListViewAdapter(null);
		setNateWork();
		findViewById(R.id.wish_list_back_img).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}

	private void setListView(){
		listView = (ListView)findViewById(R.id.wish_list_lv);
		
		// The header is added here, before setListViewAdapter calls setAdapter, so it shows as the
		// first row above the friend entries.
		listView.addHeaderView(hreadView);
	}
	
	private void setListViewAdapter(WishListFriendBean entity){
		// The adapter and the click listener both start with no data so the list can be shown
		// before the request returns; mHandler fills both later through their setters.
		wishListFriendAdapter = new WishListFriendAdapter(this, null);
		wishListItemOnClick = new WishListItemOnClick(entity,this);
		listView.setAdapter(wishListFriendAdapter);
		listView.setOnItemClickListener(wishListItemOnClick); 
	}

	public Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Parsing happens only when the body is non-empty and its JSON "status" is true; in
			// every other case, including a body that fails to parse, a "no data" toast is shown
			// instead.
			if(msg.what==1&&!"".equals(getResutlFriendList)&&setStatus(getResutlFriendList)){
				Gson gson=new Gson();
				WishListFriendBean wishListFriendBean=gson.fromJson(getResutlFriendList, WishListFriendBean.class);
				wishListFriendAdapter.setDataEntity(wishListFriendBean.getData());
				wishListItemOnClick.setWishListFriendBean(wishListFriendBean);
			}else{
				Toast.makeText(WishListActivity.this, "没有数据！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void setNateWork(){
		// Final so the anonymous Runnable below can read the request parameters.
		final Map<String,String> map=new HashMap<String,String>();
		map.put("uid", GetUserInfo.getUserId(this));
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Blocking HTTP call on the worker thread; the message only signals that the
				// shared field is now filled.
				getResutlFriendList=HttpUtils.main(BaseData.getMyWishGetFriendInfo, map);
				Message message=new Message();
				message.what=1;
				mHandler.sendMessage(message);
			}
		}).start();
	}
	
	private boolean setStatus(String result){
		boolean status=false;
		try {
			// A parse error, or a missing or non-boolean "status", is caught and leaves the result
			// false.
			status=new JSONObject(result).getBoolean("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	
	private void setHreadUserInfo(){
		
		// The header views are looked up only on the first call and then reused.
		if(userPhoto==null&&user_name_tv==null){
			user_name_tv=(TextView)hreadView.findViewById(R.id.wish_list_user_name_tv);
			userPhoto=(CircleImageView) hreadView.findViewById(R.id.wish_list_user_photo);
		}
		// With no user id the name slot shows a login prompt; otherwise it shows the stored
		// nickname.
		if(GetUserInfo.getUserId(this)==null||GetUserInfo.getUserId(this).equals("")){
			user_name_tv.setText("请登录..");
		}else{
			if(GetUserInfo.getUserId(this)!=null&&GetUserInfo.getUserId(this).length()>0){
				user_name_tv.setText(GetUserInfo.getNickName(this));
			}
		}
		userPhoto.setDefaultImageResId(R.drawable.liwutao);
		userPhoto.setErrorImageResId(R.drawable.liwutao);
		userPhoto.setImageUrl(BaseData.url+GetUserInfo.getPhoto(this), AppController.getInstance().getImageLoader());
	
		// Tapping the avatar opens MyWishListActivity with the extra "Tag" set to "mySelf".
		userPhoto.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(WishListActivity.this,MyWishListActivity.class);
	        	Bundle bundle=new Bundle();
	        	bundle.putString("Tag", "mySelf");
	        	intent.putExtras(bundle);
	        	WishListActivity.this.startActivity(intent);
			}
			
		});
	}
	
}
