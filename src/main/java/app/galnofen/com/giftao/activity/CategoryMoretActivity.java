/*
 * Lists topics in a pull-to-refresh list, eight per page. Pulling down reloads page 1 and pulling
 * up fetches the next page. Each request goes through the category network helper and returns to
 * projectSuccess or projectFiled. Those callbacks merge the page into dataList, hand it to the
 * adapter and end the refresh animation. Tapping a row opens the topic detail screen with its id,
 * name and photo.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.CategoryMoreAdapter;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.CartegoryMoreProjectBean;
import app.galnofen.com.giftao.gifttaonetwork.CategoryFragmentAllResponseUtil;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CategoryMoretActivity extends Activity implements GetCategoryProjectListener,PullToRefreshBase.OnRefreshListener2{
	
	private PullToRefreshListView         listView ;
	private List<CartegoryMoreProjectBean.DataEntity>              dataList = new ArrayList<CartegoryMoreProjectBean.DataEntity>();
	/**
	 * Created during field initialisation, before onCreate runs. It receives the activity and
	 * starts on the dataList instance above.
	 */
	private CategoryMoreAdapter   	    categoryMoreAdapter = new CategoryMoreAdapter(this,dataList,BaseData.url,this);
	private int pageIndex = 1 ;
	/**
	 * Sent as pageSize with every request.
	 */
	private int numPerPager = 8 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_more);
		UncaughtException.getInstance().setContext(this);
		initListView();
		
		sendRequest(numPerPager, pageIndex); 
		
		findViewById(R.id.more_porject_back_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CategoryMoretActivity.this.finish();
			}
		});
	}
	
	/**
	 * 
	 * 功能作用:初始化数据 <br/>
	 */
	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.more_porject_lv);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(view.getContext(),ProjectDetailActivity.class);
				Bundle bundle = new Bundle();
				// The row is looked up by the click's id, not its position, so this depends on the
				// adapter's getItemId matching the item index.
				CartegoryMoreProjectBean.DataEntity dataEntry = (CartegoryMoreProjectBean.DataEntity) categoryMoreAdapter.getItem((int) id);
				bundle.putString("topicId", dataEntry.getTopicInfoID());
				bundle.putString("name", dataEntry.getTopicName());
				// desc is given the topic name as well; no separate description is read here.
				bundle.putString("desc", dataEntry.getTopicName());
				bundle.putString("photo", dataEntry.getTopicPhoto());
				intent.putExtras(bundle);
				CategoryMoretActivity.this.startActivity(intent);
			}
		});
		listView.setAdapter(categoryMoreAdapter);
	}
	
	
	/**
	 * 
	 * 功能作用:发送查看更多页面的请求 <br/>
	 * 参数描述:@param pageSize
	 * 参数描述:@param pageIndex
	 */
	private void sendRequest(int pageSize, int pageIndex){
		HashMap<String, Object> projectHashMap = new HashMap<String, Object>();
		projectHashMap.put("pageSize", pageSize);
		projectHashMap.put("pageIndex", pageIndex);
		CategoryFragmentAllResponseUtil
				.getCategoryFragmentAllResponseUtil()
				.getCategoryProjectInfo(BaseData.getMoreProjectUrl,
						projectHashMap, this);
	}
	@Override
	public void projectSuccess(JSONObject jsonObject) {
		Gson gson = new Gson();
		if (null != jsonObject) {
			CartegoryMoreProjectBean moreProjectBean = gson.fromJson(
					jsonObject.toString(), CartegoryMoreProjectBean.class);
			List<CartegoryMoreProjectBean.DataEntity> dataEntityList = moreProjectBean.getData();
			// Page 1 swaps dataList for the newly parsed list object, and later pages append to
			// that object.
			if(pageIndex==1){
				dataList.clear();
				dataList=dataEntityList;
			}else{
				// 当列表数据为空的时候
				if(dataEntityList.size()==0){
					// 提示没有更多数据了
					Toast.makeText(CategoryMoretActivity.this, "没有更多的数据啦!", Toast.LENGTH_SHORT).show();
				}
				dataList.addAll(dataEntityList);
			}
			
		}else {
			Log.i("CategoryMoreActivity", "jsonObject is null");
		}
		// Runs even when the JSON was null, handing the adapter the current list again.
		categoryMoreAdapter.setList(dataList);
		// Runs on every success path so the pull indicator stops; projectFiled does the same.
		listView.onRefreshComplete();
		
	}

	@Override
	public void projectFiled(VolleyError volleyError) {
		// Undoes the increment from onPullUpToRefresh so the next pull-up asks for the same page.
		if(pageIndex>1){
			pageIndex=pageIndex-1;
		}
		
		if (volleyError instanceof TimeoutError) {
			Toast.makeText(CategoryMoretActivity.this, "网络请求超时请检查网络", Toast.LENGTH_SHORT).show();
		} else if (volleyError.networkResponse == null) {
			Toast.makeText(CategoryMoretActivity.this, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(CategoryMoretActivity.this, "网络访问失败",
					Toast.LENGTH_SHORT).show();
		}
		listView.onRefreshComplete();
	}

	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// With no rows yet, a pull-up loads page 1. Otherwise it advances: after one page of 8
		// rows, pageIndex goes from 1 to 2.
		if(dataList.size()==0){
			pageIndex=1;
		}else{
			pageIndex++;
		}
		sendRequest(numPerPager, pageIndex); 
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting to 1 makes projectSuccess replace the list instead of appending to it.
		pageIndex=1;
		sendRequest(numPerPager, pageIndex); 
	}
	



}
