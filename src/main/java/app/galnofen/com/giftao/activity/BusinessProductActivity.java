/*
 * Shows one business's header (logo, name, time text, description) above a grid of its products.
 * Products load six per page as the grid is scrolled to its end. The business id comes from the
 * launching intent's extras. Each page request goes through the home network helper and returns to
 * projectSuccess or projectFiled. pageIndex and isLodingForListData together control paging:
 * onScroll increments the page and sets the flag, the callbacks clear it, and failed or empty
 * pages step the index back. The header is filled only from the first page's response.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.BussProductAdapter;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.BussProDeaitlBean;
import app.galnofen.com.giftao.gifttaonetwork.HomeFragmentAllResponseUtil;
import app.galnofen.com.giftao.onclicklistener.BussProductItemOnClick;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BusinessProductActivity  extends Activity   implements  GetCategoryProjectListener,AbsListView.OnScrollListener{
	
	private String   businessId;//商家id
	
	/**
	 * Starts at 1. onScroll increments it before each request, and failed or empty pages roll it
	 * back, so it tracks the last page that loaded.
	 */
	private  int                          pageIndex = 1;
	
	private View     hreadView;
	
	private BussProductAdapter  populAdapter;
	
	/**
	 * Product rows as maps keyed id, name, photo, price and enjoys. The adapter and the item click
	 * listener share this same list instance, so it is cleared and appended in place, never
	 * replaced.
	 */
	private List<Map<String,Object>> list               = new ArrayList<Map<String,Object>>();
	
	/**
	 * Guards onScroll so a bottom-reached event fires only one request until the current one
	 * finishes or fails; an empty later page leaves it set, since the products have ended.
	 */
	private boolean isLodingForListData = false;//是否正在加载数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businessproductactivity);
		UncaughtException.getInstance().setContext(this);
		// The launching intent must carry an extras bundle with businessId; getExtras() returning
		// null would throw here.
		businessId  = this.getIntent().getExtras().getString("businessId");
		hreadView  =  LayoutInflater.from(this).inflate(R.layout.bussinessproducthread, null);
		((ViewGroup) findViewById(R.id.buss_product_gv).getParent()).addView(hreadView, 1);
		initPopulListView();
		setHomeGift(pageIndex);
		
		findViewById(R.id.buss_detail_back_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BusinessProductActivity.this.finish();
			}
		});
	}
	
	 private void   initPopulListView(){
		 
		   GridView   listView    = (GridView) findViewById(R.id.buss_product_gv);

		   populAdapter = new BussProductAdapter(this,BaseData.url,this,list);
		   
		   BussProductItemOnClick  itemOnClick  = new BussProductItemOnClick(list,this);
		   listView.setAdapter(populAdapter);
		   listView.setOnItemClickListener(itemOnClick);
		   listView.setOnScrollListener(this);
	   }
	 
	 
	 /**
	  * 加载礼品数据
	  */
	 private void  setHomeGift(int  pageIndex ){
		 // Set before sending so onScroll cannot start a second request while this page is in
		 // flight.
		 isLodingForListData = true;
			HashMap<String, Object> hotGift = new HashMap<String, Object>();
			hotGift.put("pageIndex", pageIndex);
			hotGift.put("pageSize", "6");
			hotGift.put("id", businessId);
			
			// The uid is sent as GetUserInfo returns it, with no login check here.
			hotGift.put("uid",GetUserInfo.getUserId(BusinessProductActivity.this));
			
			HomeFragmentAllResponseUtil
				.getHomeFragmentAllNetworkManager()
				.getBussProDeaitl(BaseData.getBusinessInfoGetComment, hotGift, this);
	}
	 
	 /**
	  * 设置hread中的Views
	  */
	 private  void   setHreadInfo(BussProDeaitlBean  bussProDeaitlBean){
		 CircleImageView  userImg = (CircleImageView) hreadView.findViewById(R.id.buss_detail_user_img);
		 userImg.setDefaultImageResId(R.drawable.liwutao);
		 userImg.setErrorImageResId(R.drawable.liwutao);
		 userImg.setImageUrl(BaseData.url+bussProDeaitlBean.getData().getLogo(), AppController.getInstance().getImageLoader());
		(( TextView ) hreadView.findViewById(R.id.buss_detail_name_tv)).setText(bussProDeaitlBean.getData().getName());
		(( TextView ) hreadView.findViewById(R.id.buss_detail_time_tv)).setText(bussProDeaitlBean.getData().getDateDiff());
		(( TextView ) hreadView.findViewById(R.id.buss_detail_content_tv)).setText(bussProDeaitlBean.getData().getContent());
	 }
	 
	 
	 /**
	  * 设置列表数据
	  */
	 private void   setListData(BussProDeaitlBean  bussProDeaitlBean){
			// This reads the field pageIndex, not a parameter: page 1 replaces the rows, later
			// pages append to them.
			if (pageIndex == 1) {
				list.clear();
			}
			if (bussProDeaitlBean!= null) {
				for (int i = 0; i < bussProDeaitlBean.getData().getProducts().size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id",
							bussProDeaitlBean.getData().getProducts().get(i).getId());
					map.put("name",
							bussProDeaitlBean.getData().getProducts().get(i).getName());
					
					map.put("photo",
							bussProDeaitlBean.getData().getProducts().get(i).getPhoto());
					
					map.put("price",
							bussProDeaitlBean.getData().getProducts().get(i).getPrice());
					
					map.put("enjoys",
							bussProDeaitlBean.getData().getProducts().get(i).getEnjoys());
							
					list.add(map);
					
				}
				if(pageIndex == 1 ){
					setHreadInfo(bussProDeaitlBean);
				}
				// An empty page past the first undoes the increment and stops further loads.
				if(bussProDeaitlBean.getData().getProducts().size() == 0 && pageIndex>1){
					pageIndex = pageIndex-1;
					isLodingForListData = true;
				}
			}
	 }
	 
	@Override
	public void projectSuccess(JSONObject jsonObject) {
		// Cleared first so that even a status-false reply lets the next scroll retry; setListData
		// may set it again for an empty later page.
		isLodingForListData = false;
		boolean   status = false ;
		try {
			 // A missing or non-boolean status field leaves status false, and the reply is handled
			 // like a failed page.
			 status = jsonObject.getBoolean("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(status){
		Gson gson = new Gson();
		BussProDeaitlBean    bussProDeaitlBean  = gson.fromJson(jsonObject.toString(), BussProDeaitlBean.class);
		setListData(bussProDeaitlBean);
		populAdapter.notifyDataSetChanged();
		}else{
			// Rolls the page back so the next bottom-reached scroll asks for the same page again.
			if(pageIndex > 1){
				pageIndex = pageIndex -1;
			}
		}
	}

	@Override
	public void projectFiled(VolleyError volleyError) {
		// Clears the guard and steps back the page, so scrolling to the bottom again retries the
		// page that failed; page 1 is never lowered.
		isLodingForListData = false;
		 if(pageIndex >1){
			  pageIndex  = pageIndex -1;  
		  }
		 if (volleyError instanceof TimeoutError) {
				Toast.makeText(this,"网络请求超时请检查网络", Toast.LENGTH_SHORT).show();
			} else if (volleyError.networkResponse == null) {
				Toast.makeText(this,"网络错误请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,"网络访问失败", Toast.LENGTH_SHORT).show();
			}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last item is visible. Example: 6 items, first visible 2 and 4 visible
		// gives 2+4=6, so page 2 is requested if no load is running. totalItemCount>0 stops an
		// empty grid from triggering a request before the first page arrives. The pre-increment
		// stores the new index and sends it in one step.
		if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount>0&&!isLodingForListData){
			setHomeGift(++pageIndex);
		}
	}

}
