/*
 * Shows the user's browsing footprint as a list loaded 12 items per page. onCreate requests page
 * 1; footPrintSuccess appends the returned items to list, which the adapter and the item-click
 * handler share, and onScroll requests the next page when the last row is visible. pageIndex is
 * the number of the last page requested: it goes up before each request and back down when a later
 * page fails. The empty-state image is shown only while on page 1 with an empty list.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.UserFootFrintAdapter;
import app.galnofen.com.giftao.galnofenListener.GetUserFootPrintListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.UserFootPrintBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.onclicklistener.UserFootFrintProductOnClick;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户足迹
 */
public class UserFootFrintActivity extends Activity implements
		GetUserFootPrintListener,AbsListView.OnScrollListener{
	/**
	 * Shared by the adapter and the click handler; items are only appended, never removed.
	 */
	private List<Map<String, Object>> list;
	private Context context;
	private UserFootFrintAdapter userFootFrintAdapter=null;
	private UserFootFrintProductOnClick userFootFrintProductOnClick=null;
	private ImageView userFootBgImg;
	/**
	 * Starts at 1; raised in onScroll and lowered in footPrintFiled.
	 */
	private int pageIndex=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userfootprint);
		UncaughtException.getInstance().setContext(this);
		context = this;
		list = new ArrayList<Map<String, Object>>();
		userFootFrintProductOnClick=new UserFootFrintProductOnClick();
		userFootFrintAdapter = new UserFootFrintAdapter(
				context, list, BaseData.url);
		ListView lv = (ListView) findViewById(R.id.userfootprint_lv);
		lv.setAdapter(userFootFrintAdapter);
		lv.setOnItemClickListener(userFootFrintProductOnClick);
		lv.setOnScrollListener(this);
		userFootBgImg=(ImageView)findViewById(R.id.userfoot_img);
		findViewById(R.id.footprint_title_tab_back_img)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		HashMap<String, Object> footPrintHashMap = new HashMap<String, Object>();
		Log.e("uid",GetUserInfo.getUserId(context));
		footPrintHashMap.put("uid", GetUserInfo.getUserId(context));
		footPrintHashMap.put("pageIndex", pageIndex);
		// Must match the 12 used in onScroll's full-page check.
		footPrintHashMap.put("pageSize", 12);
		PersonalCenterResonseUtil.getPersonalCenterResonseUtil()
				.getUsersFootPrint(context, BaseData.getUserFootPrint,
						footPrintHashMap, this);
	}

	// 加入数据
	private void setListData(UserFootPrintBean userFootPrintBean) {
		// A null bean adds nothing but still reaches the empty check.
		if (userFootPrintBean != null) {
			for (int i = 0; i < userFootPrintBean.data.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", userFootPrintBean.data.get(i).id);
				map.put("name", userFootPrintBean.data.get(i).name);
				map.put("desc", userFootPrintBean.data.get(i).desc);
				map.put("photo", userFootPrintBean.data.get(i).photo);
				map.put("createtime", userFootPrintBean.data.get(i).createtime);
				map.put("price", userFootPrintBean.data.get(i).price);
				map.put("shareUrl", userFootPrintBean.data.get(i).shareUrl);
				list.add(map);
			}
		}
		// Only page 1 toggles the image; for example page 1 with 0 items shows it and page 1 with
		// 5 items hides it.
		if(pageIndex==1){
		if (list.size() == 0) {
			userFootBgImg.setVisibility(View.VISIBLE);
		} else {
			userFootBgImg.setVisibility(View.GONE);
		}}
	}

	@Override
	public void footPrintSuccess(UserFootPrintBean userFootPrintBean) {
		// A false status changes nothing on screen.
		if (userFootPrintBean.status) {
			setListData(userFootPrintBean);
			userFootFrintAdapter.setUserFootPrintBean();
			// The handler is given the list again after each page.
			userFootFrintProductOnClick.setOnItemClickData(context, list);

		}
	}

	@Override
	public void footPrintNoData() {
		// On later pages pageIndex stays put, so after a full page 1 and an empty page 2,
		// list.size() is 12, not 24, and no further page is requested.
		if(pageIndex==1){
			if (list.size() == 0) {
				userFootBgImg.setVisibility(View.VISIBLE);
			} else {
				userFootBgImg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void footPrintFiled(VolleyError volleyError) {
		if(pageIndex==1){
			if (list.size() == 0) {
				userFootBgImg.setVisibility(View.VISIBLE);
			} else {
				userFootBgImg.setVisibility(View.GONE);
			}}
		// A failed page is asked for again at the next scroll to the bottom.
		if(pageIndex>1){
			pageIndex--;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
//当滑动到最底部触发的事件
		if(firstVisibleItem+visibleItemCount==totalItemCount){
			// totalItemCount > 0 stops a request while the list is still empty. onScroll fires
			// many times while resting at the bottom, so the next page is asked for only when every
			// page asked so far has come back full: not while one is in flight, nor after the end
			// of the data.
			if(totalItemCount>0 && list.size()==pageIndex*12){
				HashMap<String, Object> footPrintHashMap = new HashMap<String, Object>();
				footPrintHashMap.put("uid", GetUserInfo.getUserId(context));
				// Pre-increment makes pageIndex the page now in flight; after a full page 1 it
				// becomes 2, and list.size() stays 12 instead of 24 until that page returns full.
				footPrintHashMap.put("pageIndex", ++pageIndex);
				footPrintHashMap.put("pageSize", 12);
				PersonalCenterResonseUtil.getPersonalCenterResonseUtil()
						.getUsersFootPrint(context, BaseData.getUserFootPrint,
								footPrintHashMap, UserFootFrintActivity.this);
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
