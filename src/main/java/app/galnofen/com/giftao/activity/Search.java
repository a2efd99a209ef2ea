/*
 * Runs keyword searches for strategies and products, started from typed text or from preset
 * hot-term buttons, and shows the results on a two-page ViewPager. Every query goes through
 * getNetWorkSearch, which clears all result lists and sends the user id and URL-encoded key
 * through SearchResponseUtil. The answer comes back through the GetSearchListener callbacks.
 * searchSuccess fills strategyList, productList and four per-strategy string lists, hands the
 * string lists to the GetSearchStrategyCollectAndEngoy singleton and refreshes both adapters. The
 * activity registers as a Watcher in onCreate and unregisters in onDestroy, so "strategyEngoy"
 * updates redraw the strategy list.
 */
package app.galnofen.com.giftao.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.SearchProductAdapter;
import app.galnofen.com.giftao.adapter.SearchStrategyAdapter;
import app.galnofen.com.giftao.adapter.SearchViewPagerAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetSearchListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SearchStrategyProductBean;
import app.galnofen.com.giftao.gifttaonetwork.SearchResponseUtil;
import app.galnofen.com.giftao.onclicklistener.SearchStrategyLvItemOnClick;
import app.galnofen.com.giftao.tools.GetSearchStrategyCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索功能的
 * 
 * 
 */
public class Search extends FragmentActivity implements GetSearchListener,
		AbsListView.OnScrollListener, View.OnClickListener, Watcher {

	private ListView weekLv;
	private Context context;
	private InputMethodManager imm;
	/**
	 * One map per strategy row, with keys id, img, name, desc, shareUrl, isNew, comments and
	 * readCount. The same instance is given to SearchStrategyAdapter and to the item click
	 * listener, so it is cleared and refilled in place and never replaced.
	 */
	private List<Map<String, Object>> strategyList;
	private List<Map<String, Object>> productList;
	private SearchStrategyAdapter searchStrategyAdapter;
	private SearchProductAdapter searchProductAdapter;
	private TextView strategyTv;
	private TextView productTv;
	/**
	 * These four lists run parallel to strategyList. Index i holds the string form of strategy i's
	 * isCollect, collects, isEnjoy and enjoys values. All four are filled in the same loop pass,
	 * so their sizes match strategyList.
	 */
	private List<String> isCollect;
	private List<String> collect;
	private List<String> isEngoy;
	private List<String> engoy;
	/**
	 * The results layout and the hot-search/no-data layout; setIsShowVStrategy and onKeyDown
	 * switch between them.
	 */
	private RelativeLayout showStrategy;
	private RelativeLayout showValues;
	/**
	 * Last hot term picked. A click whose id matches no case reuses the previous term, and sends
	 * nothing while it is still empty.
	 */
	private String searchValues = "";
	/**
	 * Blocks repeat taps on the search icon. It is set just before a typed search and cleared by
	 * setListData, searchFiled and searchNotMessage; hot-term buttons neither check nor set it.
	 */
	private boolean isSearching = false;
	private SearchStrategyLvItemOnClick searchStrategyLvItemOnClick;
	private ImageView searchStrBgImg;
	private ImageView searchGfitBgImg;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		UncaughtException.getInstance().setContext(this);
		ConcreteWatcher.getConcreteWatcher().addWatcher(this);
		context = this;
		// The lists must exist before setInitViewPager, because the strategy adapter and the click
		// listener keep these references.
		strategyList = new ArrayList<Map<String, Object>>();
		productList = new ArrayList<Map<String, Object>>();
		isCollect = new ArrayList<String>();
		collect = new ArrayList<String>();
		isEngoy = new ArrayList<String>();
		engoy = new ArrayList<String>();
		showStrategy = (RelativeLayout) findViewById(R.id.search_data_ll);
		showValues = (RelativeLayout) findViewById(R.id.search_no_data_rl);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// initSearch runs first so that editText is assigned before the scroll and success
		// handlers use it.
		initSearch();
		initValuesText();
		setInitViewPager();
	}

	/**
	 * 判断显示哪一个布局
	 * SearchStrategyProductBean :json数据
	 */
	private void setIsShowVStrategy(SearchStrategyProductBean searchBean) {
		// The bean's data field must be non-null for the size checks. Example: 0 products and 2
		// strategies shows the results layout; a null bean, or 0 of both, shows the no-data
		// layout.
		if (searchBean == null ||(searchBean !=null &&  searchBean.data.products.size() <= 0
				&& searchBean.data.strategys.size() <= 0)) {
			showValues.setVisibility(View.VISIBLE);
			showStrategy.setVisibility(View.GONE);
		} else {
			showValues.setVisibility(View.GONE);
			showStrategy.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 从接口取数据
	 * 
	 * @param key
	 *            数据
	 */
	private void getNetWorkSearch(String key) {
		// A null or empty key sends nothing and leaves the previous results on screen. Clearing
		// all six lists together keeps the parallel lists aligned with strategyList for the refill
		// in setListData.
		if (key != null && !key.equals("")) {
			strategyList.clear();
			productList.clear();
			isCollect.clear();
			collect.clear();
			isEngoy.clear();
			engoy.clear();
			HashMap<String, Object> searchHasMap = new HashMap<String, Object>();
			searchHasMap.put("uid", GetUserInfo.getUserId(context));
			try {
				// Java guarantees UTF-8 support, so the catch is not reached in practice; the
				// encoding keeps Chinese terms valid as a URL parameter.
				searchHasMap.put("key", URLEncoder.encode(key, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The request returns asynchronously through searchSuccess, searchNotMessage or
			// searchFiled on this activity.
			SearchResponseUtil.getSearchResponseUtil().getSearchReasponseInfo(
					context, BaseData.getSearchUrl, searchHasMap, this);
		}
	}

	/**
	 * 给热门搜索设置点击事件
	 */
	private void initValuesText() {
		findViewById(R.id.nanpengyou).setOnClickListener(this);
		findViewById(R.id.nvpengyou).setOnClickListener(this);
		findViewById(R.id.yurenjie).setOnClickListener(this);
		findViewById(R.id.shengri).setOnClickListener(this);
		findViewById(R.id.mengmengda).setOnClickListener(this);
		findViewById(R.id.zhainan).setOnClickListener(this);
		findViewById(R.id.shengqi).setOnClickListener(this);
		findViewById(R.id.lvxing).setOnClickListener(this);
		findViewById(R.id.chihuo).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each hot button maps to one fixed keyword and then searches right away. This path does
		// not set isSearching.
		switch (view.getId()) {
		case R.id.nanpengyou:
			searchValues = "男朋友";

			break;
		case R.id.nvpengyou:
			searchValues = "女朋友";

			break;
		case R.id.yurenjie:
            searchValues = "愚人节";
			break;
		case R.id.shengri:
            searchValues = "生日";
			break;
		case R.id.mengmengda:
            searchValues = "萌萌哒";
			break;
		case R.id.zhainan:
            searchValues = "宅男";
			break;
		case R.id.shengqi:
            searchValues = "神器";
			break;
		case R.id.lvxing:
	        searchValues = "旅行";
			break;
		case R.id.chihuo:
            searchValues = "吃货";
			break;
		default:
			break;
		}
		getNetWorkSearch(searchValues);
	}

	/**
	 * 这是初始化搜索
	 */
	private void initSearch() {
		editText = (EditText) findViewById(R.id.search_et);
		findViewById(R.id.screach_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// An empty field only shows a toast and sends no request.
						if (!isSearching) {
							if (editText == null
									|| editText.getText().toString()
											.equals("")) {
								Toast.makeText(context, "请输入要搜索的关键字",
										Toast.LENGTH_LONG).show();
							} else {
								// The flag is raised before the request, so it covers the whole
								// round trip until a callback clears it.
								isSearching = true;
								getNetWorkSearch(editText.getText().toString());
							}
						}
					}
				});
		findViewById(R.id.search_back_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
	}

	/**
	 * 初始化ViewPager
	 */
	private void setInitViewPager() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.search_vp);
		// The pages are inflated without a parent; SearchViewPagerAdapter receives them in
		// pageViews below.
		View strategyView = LayoutInflater.from(context).inflate(
				R.layout.searchstragety, null);
		View productView = LayoutInflater.from(context).inflate(
				R.layout.searchproduct, null);
		searchStrBgImg = (ImageView) strategyView
				.findViewById(R.id.search_stragety_img);
		searchGfitBgImg = (ImageView) productView
				.findViewById(R.id.search_gift_img);
		weekLv = (ListView) strategyView.findViewById(R.id.week_lv);
		GridView productGv = (GridView) productView
				.findViewById(R.id.productt_gv);
		// The strategy adapter reads strategyList directly. The product adapter only gets the base
		// URL here and receives its list later through setSearchProductBean.
		searchStrategyAdapter = new SearchStrategyAdapter(context, strategyList,
				this);
		searchProductAdapter = new SearchProductAdapter(context, BaseData.url,
				this);
		searchStrategyLvItemOnClick = new SearchStrategyLvItemOnClick();
		weekLv.setOnItemClickListener(searchStrategyLvItemOnClick);
		// Both lists report to onScrollStateChanged, which hides the keyboard while the user
		// scrolls results.
		weekLv.setOnScrollListener(this);
		productGv.setOnScrollListener(this);
		weekLv.setAdapter(searchStrategyAdapter);
		productGv.setAdapter(searchProductAdapter);
		// The insertion order fixes the page indexes: 0 is strategies and 1 is products, matching
		// setTextColor and the two tab click handlers.
		List<View> pageViews = new ArrayList<View>();
		pageViews.add(strategyView);
		pageViews.add(productView);
		SearchViewPagerAdapter searchViewPagerAdapter = new SearchViewPagerAdapter(
				pageViews);
		viewPager.setAdapter(searchViewPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				setTextColor(position);
			}
		});
		strategyTv = (TextView) findViewById(R.id.search_tab_strategy_tv);
		productTv = (TextView) findViewById(R.id.search_tab_prodcut_tv);
		// Colors the tabs for the starting page, since onPageSelected only fires on a later
		// change.
		setTextColor(viewPager.getCurrentItem());
		strategyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The explicit setTextColor keeps the tab color right even when this page is
				// already current and no page-change callback fires.
				viewPager.setCurrentItem(0);
				setTextColor(0);
			}
		});

		productTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				setTextColor(1);
			}
		});
	}

	private void setTextColor(int positon) {
		// Both tabs are reset first and then one is turned red; any position other than 0 or 1
		// leaves both in the normal color.
		strategyTv.setTextColor(getResources().getColor(R.color.textcolor));
		productTv.setTextColor(getResources().getColor(R.color.textcolor));
		switch (positon) {
		case 0:
			strategyTv.setTextColor(getResources().getColor(R.color.red));
			break;
		case 1:
			productTv.setTextColor(getResources().getColor(R.color.red));
			break;
		}
	}

	/**搜索失败
	 *VolleyError ：错误返回
	 */
	@Override
	public void searchFiled(VolleyError volleyError) {
		// A failure only releases the search guard; the lists and the visible layout stay as they
		// were.
		isSearching = false;
	}

	/**没有数据
	 */
	@Override
	public void searchNotMessage() {
		isSearching = false;
		Toast.makeText(context, "对不起,没有数据！", Toast.LENGTH_LONG)
				.show();
		// The lists are emptied and pushed to both adapters. The null argument forces the no-data
		// layout.
		strategyList.clear();
		productList.clear();
		searchProductAdapter.setSearchProductBean(productList);
		// Takes no argument because the adapter already holds strategyList and only needs to
		// re-read it.
		searchStrategyAdapter.setSearchStrategyBean();
		setIsShowVStrategy(null);
	}

	/**设置列表数据
	 *SearchStrategyProductBean ：json数据
	 */
	private void setListData(SearchStrategyProductBean searchStrategyProductBean) {
		// This method does not clear the lists; it relies on getNetWorkSearch having done so.
		// Example: 3 strategies and 0 products give strategyList and the four parallel lists size
		// 3 each, hide the strategy placeholder image and show the product one.
		isSearching = false;
		if (searchStrategyProductBean != null && (searchStrategyProductBean.data.products.size() > 0
				|| searchStrategyProductBean.data.strategys.size() > 0)) {
			for (int i = 0; i < searchStrategyProductBean.data.strategys
					.size(); i++) {
				Map<String, Object> strategyMap = new HashMap<String, Object>();
				strategyMap.put("id",
						searchStrategyProductBean.data.strategys.get(i).id);
				strategyMap
						.put("img",
								searchStrategyProductBean.data.strategys.get(i).photo);
				strategyMap
						.put("name",
								searchStrategyProductBean.data.strategys
										.get(i).name);
				strategyMap
						.put("desc",
								searchStrategyProductBean.data.strategys
										.get(i).desc);
				strategyMap.put("shareUrl",
						searchStrategyProductBean.data.strategys
								.get(i).shareUrl);
				// Search results are always marked with isNew 0.
				strategyMap.put("isNew", 0);
				strategyMap.put("comments",
						searchStrategyProductBean.data.strategys
								.get(i).comments);
				strategyMap.put("readCount",
						searchStrategyProductBean.data.strategys
								.get(i).readCount);
				isCollect
						.add(String.valueOf(searchStrategyProductBean.data.strategys
								.get(i).isCollect));
				isEngoy.add(String
						.valueOf(searchStrategyProductBean.data.strategys
								.get(i).isEnjoy));
				collect.add(String
						.valueOf(searchStrategyProductBean.data.strategys
								.get(i).collects));
				engoy.add(String.valueOf(searchStrategyProductBean.data.strategys
						.get(i).enjoys));
				strategyList.add(strategyMap);
			}
			for (int i = 0; i < searchStrategyProductBean.data.products.size(); i++) {
				Map<String, Object> productMap = new HashMap<String, Object>();
				productMap
						.put("id",
								searchStrategyProductBean.data.products.get(i).id);
				productMap
						.put("name",
								searchStrategyProductBean.data.products.get(i).name);
				// desc and readCount are set to empty strings, so every product map carries these
				// keys even though the response does not fill them.
				productMap.put("desc", "");
				productMap.put("photo",
						searchStrategyProductBean.data.products.get(i).photo);
				productMap.put("createTime",
						searchStrategyProductBean.data.products.get(i).createtime);
				productMap.put("readCount", "");
				productMap
						.put("shareUrl",
								searchStrategyProductBean.data.products.get(i).shareUrl);
				productMap.put("price",
						searchStrategyProductBean.data.products.get(i).price);
				productMap.put("pushLink",
						searchStrategyProductBean.data.products.get(i).pushLink);
				productList.add(productMap);
			}
		}
		// Each page shows its own placeholder image when its list ends up empty, even if the other
		// page has results.
		if (strategyList.size() == 0) {
			searchStrBgImg.setVisibility(View.VISIBLE);
		} else {
			searchStrBgImg.setVisibility(View.GONE);
		}
		if (productList.size() == 0) {
			searchGfitBgImg.setVisibility(View.VISIBLE);
		} else {
			searchGfitBgImg.setVisibility(View.GONE);
		}
	}

	/**搜索成功
	 *SearchStrategyProductBean ：json数据
	 */
	@Override
	public void searchSuccess(
			SearchStrategyProductBean searchStrategyProductBean) {
		// Any status other than the string "true" leaves the lists, adapters and layout unchanged.
		if (searchStrategyProductBean.status.equals("true")) {
			setIsShowVStrategy(searchStrategyProductBean);
			setListData(searchStrategyProductBean);
			// The singleton receives the same list instances that setListData just filled, aligned
			// by index with strategyList.
			GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy()
					.setCollects(collect);
			GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy()
					.setIsCollect(isCollect);
			GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy()
					.setIsEngoy(isEngoy);
			GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy()
					.setEngoys(engoy);
			searchProductAdapter.setSearchProductBean(productList);
			searchStrategyAdapter.setSearchStrategyBean();
			// The click listener gets strategyList so a tapped row position maps to its strategy
			// map.
			searchStrategyLvItemOnClick.setSearchBean(strategyList, context);
			if (editText != null) {
				editText.setText("");
				editText.setHint("搜索攻略、 礼物");
			}
			// A local manager shadows the field; the keyboard is then hidden through the edit
			// field's window token after the query text is reset.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	@Override 
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// On a fling or when scrolling stops, while an input method is active, the soft keyboard
		// is hidden from the search field.
		if ((SCROLL_STATE_FLING == scrollState || scrollState == SCROLL_STATE_IDLE) && imm.isActive()) {
			imm.showSoftInput(editText, 0);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches addWatcher in onCreate, so the watcher list no longer holds this finished
		// activity.
		ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
	}

	@Override
	public void update(String string) {
		// Only "strategyEngoy" messages cause a redraw; the null check covers an update that
		// arrives before setInitViewPager has run.
		if (string.equals("strategyEngoy") && searchStrategyAdapter != null) {
			searchStrategyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 返回键：已显示热门搜索时关闭页面，否则切回热门搜索界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is always consumed. INVISIBLE keeps the results layout's space, unlike the GONE
		// used in setIsShowVStrategy.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (showValues.getVisibility() == View.VISIBLE) {
				finish();
			}
			showValues.setVisibility(View.VISIBLE);
			showStrategy.setVisibility(View.INVISIBLE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
