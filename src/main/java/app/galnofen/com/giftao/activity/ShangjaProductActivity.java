/*
 * Shows a paged, pull-to-refresh list of businesses, each with up to three product photos, and
 * opens an item's details through a shared click handler. onCreate wires the list view and
 * requests page 1. Pulling down resets to page 1, and pulling up asks for the next page. The
 * network layer reports back through projectSuccess or projectFiled. Success flattens the parsed
 * bean into maps in the one list that the adapter and click handler share. Failure steps pageIndex
 * back, so the next pull-up retries the same page.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.HoldeProductAdapter;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.HoldProductBean;
import app.galnofen.com.giftao.gifttaonetwork.HomeFragmentAllResponseUtil;
import app.galnofen.com.giftao.onclicklistener.HoldProductItemOnClick;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShangjaProductActivity extends Activity implements
		GetCategoryProjectListener, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * This one instance is handed to both the adapter and the item click handler, so it must be
	 * cleared and filled in place, never reassigned.
	 */
	public List<Map<String, Object>> list;
	public HoldeProductAdapter populAdapter;
	/**
	 * The pull-to-refresh view. Its spinner is stopped in both network callbacks.
	 */
	private PullToRefreshListView listView;
	// 分页加载
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holdproductfragment);
		UncaughtException.getInstance().setContext(this);
		// Must exist before initPopulListView, because the adapter and click handler capture this
		// reference.
		list = new ArrayList<Map<String, Object>>();

		// The list view is set up before the first request, so that a fast callback finds listView
		// ready for onRefreshComplete.
		initPopulListView();
		//加载默认为1的第一页
		setHomeGift(pageIndex);

		// Tapping the title bar closes the screen.
		findViewById(R.id.shangjia_title_rl).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initPopulListView() {
		listView = (PullToRefreshListView) findViewById(R.id.holdproductlv);
		populAdapter = new HoldeProductAdapter(this, list);
		HoldProductItemOnClick holdProductItemOnClick = new HoldProductItemOnClick(
				list, this);
		listView.setAdapter(populAdapter);
		listView.setOnItemClickListener(holdProductItemOnClick);
		// BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
	}

	/**
	 * Sends one page request with the given page number, a fixed page size of the string "10", and
	 * the user id. The reply comes back asynchronously to projectSuccess or projectFiled on this
	 * activity.
	 */
	private void setHomeGift(int pageIndex) {
		HashMap<String, Object> hotGift = new HashMap<String, Object>();
		hotGift.put("pageIndex", pageIndex);
		// 每次获取10条
		hotGift.put("pageSize", "10");
		hotGift.put("uid", GetUserInfo.getUserId(this));
		HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager()
				.getHomeHoldProductInfo(BaseData.getBusinessInfo, hotGift, this);
	}

	/**
	 * Turns each business in the reply into one map appended to the shared list; it does not
	 * notify the adapter itself.
	 */
	private void setListData(HoldProductBean holdProductBean) {
		// Decides on the pageIndex field rather than on the page that was requested. Page 1 (first
		// load, pull-down, or pull-up on an empty list) replaces the content, while later pages
		// append.
		if (pageIndex == 1) {
			list.clear();
		}
		if (holdProductBean != null) {
			for (int i = 0; i < holdProductBean.getData().size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", holdProductBean.getData().get(i).getId());
				map.put("name", holdProductBean.getData().get(i)
						.getName());
				map.put("content", holdProductBean.getData().get(i)
						.getContent());
				map.put("logo", holdProductBean.getData().get(i)
						.getLogo());
				// Only the first three product URLs are kept, under the keys photoFrist,
				// photoSecond and photoThrid. Further products are ignored, and with fewer
				// products the later keys are simply absent.
				for (int j = 0; j < holdProductBean.getData().get(i)
						.getProducts().size(); j++) {
					if (j == 0) {
						map.put("photoFrist", holdProductBean.getData()
								.get(i).getProducts().get(j).getUrl());
					} else if (j == 1) {
						map.put("photoSecond", holdProductBean.getData()
								.get(i).getProducts().get(j).getUrl());
					} else if (j == 2) {
						map.put("photoThrid", holdProductBean.getData()
								.get(i).getProducts().get(j).getUrl());
					}
				}
				map.put("createTime", holdProductBean.getData().get(i)
						.getTime());
				map.put("comments", holdProductBean.getData().get(i)
						.getComments());
				map.put("isComment", holdProductBean.getData().get(i)
						.getIsComment());
				map.put("enjoys", holdProductBean.getData().get(i)
						.getEnjoys());
				map.put("isEnjoy", holdProductBean.getData().get(i)
						.getIsEnjoy());
				list.add(map);
			}
		}
	}

	@Override
	public void projectSuccess(JSONObject jsonObject) {
		// The refresh spinner is stopped first, so it ends whether or not the reply is usable.
		listView.onRefreshComplete();
		boolean status = false;
		// A missing or non-boolean status is caught and leaves status false, which is treated as a
		// failed page.
		try {
			status = jsonObject.getBoolean("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (status) {
			Gson gson = new Gson();
			HoldProductBean holdProductBean = gson.fromJson(
					jsonObject.toString(), HoldProductBean.class);
			setListData(holdProductBean);
			// The adapter holds the same list, so only this notification is needed to redraw.
			populAdapter.notifyDataSetChanged();
		} else if (pageIndex > 1) {
			pageIndex--;
		}
	}

	@Override
	public void projectFiled(VolleyError volleyError) {
		listView.onRefreshComplete();
		// Undoes the increment made by onPullUpToRefresh; page 1 is never decremented below 1.
		if (pageIndex > 1) {
			pageIndex--;
		}
		// A timeout, a failure with no HTTP response at all, and a server error response each get
		// their own message.
		if (volleyError instanceof TimeoutError) {
			Toast.makeText(this, "网络请求超时请检查网络", Toast.LENGTH_SHORT).show();
		} else if (volleyError.networkResponse == null) {
			Toast.makeText(this, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "网络访问失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// With nothing loaded yet, a pull-up loads page 1, which also clears the list in
		// setListData, instead of skipping to page 2.
		if (list.size() == 0) {
			pageIndex = 1;
		} else {
			pageIndex++;
		}
		setHomeGift(pageIndex);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down always reloads from the first page, and the reply replaces the whole list.
		pageIndex = 1;
		setHomeGift(pageIndex);
	}
}
