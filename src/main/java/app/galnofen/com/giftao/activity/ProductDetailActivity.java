/*
 * Shows one product and its comments. onCreate inflates a header holding a photo pager, price,
 * name and description, adds it to an expandable list whose child rows are comments, and sends two
 * requests, one for the product details and one for the first page of comments. Replies come back
 * through the listener methods implemented here: productDetailSuccess fills the header, the share
 * fields and productBundle, and getCommentSuccess rebuilds childList. Posting a comment and
 * toggling collection both answer through the same success/filed pair, so the isToComm flag, set
 * by whichever of those two buttons was pressed last, decides which branch handles a reply. rcid
 * and ruid go out with each comment and are reset when the user starts a touch scroll.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.ProductDetailExpendListViewAdapter;
import app.galnofen.com.giftao.adapter.ProductDetailHreadViewpagerAdatper;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.galnofenListener.GetProductCommListener;
import app.galnofen.com.giftao.galnofenListener.GetProductDetailListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.galnofenListener.GetUserCommentListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.ProductDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaobeanall.UserCommentBean;
import app.galnofen.com.giftao.gifttaonetwork.ProductDetailResponseUtil;
import app.galnofen.com.giftao.tools.DeviceUtils;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.FaceInputView;
import app.galnofen.com.giftao.view.WrapContenHeightViewPager;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sharesdk.onekeyshare.OnekeyShare;

/**
 * 商品详情界面
 */
public class ProductDetailActivity extends Activity implements GetProductDetailListener ,GetUserCommentListener,GetSuccessOrFiledListener,GetProductCommListener ,AdapterView.OnItemClickListener,AbsListView.OnScrollListener {

	/**
	 * Read from the launching intent's "id" extra; used in every request and in the photo-detail
	 * URL given to the list adapter.
	 */
	private String productId;
	private ProductDetailHreadViewpagerAdatper productDetailAdatper;
	// 子项
	private List<Map<String, Object>> childList;
	private TextView productDesc_tv;
	/**
	 * Two fixed group entries; setInitExpendListView expands the one at index 1.
	 */
	private List<String> groupList;
	/**
	 * Holds childList and groupList by reference, so refilling childList in place and notifying
	 * the adapter is enough to refresh the comment rows.
	 */
	private ProductDetailExpendListViewAdapter productDetailExpendListViewAdapter;
	public TextView productPrice_tv;

	private View expendListViewHread;
	/**
	 * Whether the product counts as collected; set from isEngoy in setIsEngoy and flipped in
	 * success only after the server answers "true".
	 */
	private boolean isCollect = false;
	private TextView productName_tv;
	/**
	 * Tells the shared success/filed callbacks which request they answer: true after the send
	 * button, false after the collection button.
	 */
	private boolean isToComm = false;

	private FaceInputView faceInputView;

	private LinearLayout newBuy;
	private ImageView collectionImg;
	/**
	 * Sent with every new comment; starts empty and is reset to empty in onScrollStateChanged.
	 */
	private String rcid = "";
	private String ruid = "";
	/**
	 * Null until the details arrive, so the buy button does nothing before then.
	 */
	private String buyUrl;

	/**
	 * Collected state from the details reply: 1 is collected, 0 is not; any other value leaves the
	 * icon and isCollect unchanged.
	 */
	private int isEngoy = 0;

	private String shareUrl = "";

	private String shareName = "";

	private String shareImgUrl = "";

	/**
	 * Null until productDetailSuccess builds it; the crowdfunding button then opens its screen
	 * without extras.
	 */
	private Bundle productBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productdetailactivity);
		UncaughtException.getInstance().setContext(this);
		// 获取传过来的商品id
	   Bundle bundle=this.getIntent().getExtras();
		productId =bundle.getString("id");
		shareUrl=bundle.getString("shareUrl");
		shareImgUrl=bundle.getString("");

		// Must run before setInitExpendListView, which adds the header view this call inflates.
		setInitProductViewPager();
		groupList = new ArrayList<String>();
		groupList.add("frist");
		groupList.add("second");

		// Created before the adapter is built so the adapter holds this same list.
		childList = new ArrayList<Map<String, Object>>();

		setInitExpendListView();

		// Both views must be found before setInitbtn, which puts a listener on collectionImg.
		newBuy=(LinearLayout)findViewById(R.id.newbuy);
		collectionImg=(ImageView)findViewById(R.id.productdetail_collection_img);
		HashMap<String, Object> productdetailMap = new HashMap<String, Object>();
		productdetailMap.put("uid", GetUserInfo.getUserId(this));
		productdetailMap.put("id", productId);
		productdetailMap.put("dvid", DeviceUtils.getDeviceUtils()
				.getDeviceUUID(this));
		productdetailMap.put("dvType", "2");
		// 请求商品详情
		ProductDetailResponseUtil.getOneProductDetailResponseUtil()
				.GetOneProductDetailInfo(this, BaseData.getProductDetailUrl,
						productdetailMap, this);
		setGetCommData();
		setInitbtn();
		faceInputView=(FaceInputView)findViewById(R.id.product_detail_faceView);
		faceInputView.isHideAddImageViewImg(true);
		faceInputView.setOnSendListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the login check so any later success/filed reply is handled as a
				// comment, not a collection change.
				isToComm=true;
				String uid=GetUserInfo.getUserId(ProductDetailActivity.this);
			       // A logged-in user with non-empty text sends the comment; empty text only shows
			       // a toast; a missing or empty uid opens the login screen instead.
			       if(uid!=null && !uid.equals("")){
					if(!faceInputView.getEditTextValues().equals("")){
				    newBuy.setVisibility(View.GONE);
					faceInputView.setVisibility(View.VISIBLE);
						HashMap<String,Object> productCommMap=new HashMap<String,Object>();
						 productCommMap.put("uid",uid);
						productCommMap.put("id",productId);
						try{
							// The text is URL-encoded as UTF-8; if encoding throws, the map has no
							// "content" key and the request is still sent.
							productCommMap.put("content", URLEncoder.encode(faceInputView.getEditTextValues(),"UTF-8"));
						}
						catch(Exception e){
							e.printStackTrace();
						}
						productCommMap.put("rcid",rcid);
						productCommMap.put("ruid",ruid);
						ProductDetailResponseUtil.getOneProductDetailResponseUtil()
								.GetOneProductAddCommentInfo(ProductDetailActivity.this, BaseData.getProductAddComment, productCommMap, ProductDetailActivity.this);

					}
					else{
						Toast.makeText(ProductDetailActivity.this, "评论为空", Toast.LENGTH_LONG).show();
					}
			       }
				else{
					Intent intent=new Intent(ProductDetailActivity.this,ThirdLoginInActivity.class);
					ProductDetailActivity.this.startActivity(intent);
				    }
			}
		});

		//众筹按钮监听
		findViewById(R.id.product_detail_zhongchou_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			Intent intent = new Intent(ProductDetailActivity.this, RaisePersonOrderActivity.class);
			// Extras are added only once the details have loaded.
			if(productBundle!=null){
			intent.putExtras(productBundle);
			}
			startActivity(intent);
			}
		});
}

	//根据商品id获取评论数据
	private void setGetCommData(){
		// Always asks for page 1 with 30 items; after a successful post it is called again to
		// reload that first page.
		HashMap<String, Object> productCommMap = new HashMap<String,Object>();
		productCommMap.put("id", productId);
		productCommMap.put("pageIndex", "1");
		productCommMap.put("pageSize", "30");
		ProductDetailResponseUtil.getOneProductDetailResponseUtil().GetOneProductCommentInfo(ProductDetailActivity.this,
				BaseData.getProductComment, productCommMap, ProductDetailActivity.this);
	}

	private void setIsEngoy(){
       // Keeps the icon and isCollect in step with the server value.
       if(isEngoy==1){
		   collectionImg.setImageResource(R.drawable.collecttwo);
		   isCollect=true;
		  }
	   else if(isEngoy==0){
		   collectionImg.setImageResource(R.drawable.collect);
		   isCollect=false;
	   }
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 控件加事件
	 */
	private void setInitbtn() {
		findViewById(R.id.priduct_detail_back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		findViewById(R.id.product_detail_fenxiang_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
							showShare();
			}
		});
		findViewById(R.id.priduct_detail_buynew_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing while buyUrl is null or empty.
				if(buyUrl!=null && buyUrl.length()>0){
					Intent intent = new Intent(ProductDetailActivity.this, BuyNowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", buyUrl);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		collectionImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the next shared callback as a collection reply.
				isToComm=false;
				String uid=GetUserInfo.getUserId(ProductDetailActivity.this);
				if(uid!=null && !uid.equals("")){
				HashMap<String, Object> productCollectMap=new HashMap<String, Object>();
					productCollectMap.put("id", productId);
					productCollectMap.put("uid", uid);
					// isCollect picks the cancel endpoint when true and the add endpoint when
					// false; the icon switches at once, while isCollect itself changes only in
					// success.
					if(isCollect){
						ProductDetailResponseUtil.getOneProductDetailResponseUtil().GetOneProductCollection(ProductDetailActivity.this,
								BaseData.getProductCancelEnjoy,productCollectMap,ProductDetailActivity.this);
						collectionImg.setImageResource(R.drawable.collect);
					}else{
						ProductDetailResponseUtil.getOneProductDetailResponseUtil().GetOneProductCollection(ProductDetailActivity.this,
								BaseData.getProductAddEnjoy,productCollectMap,ProductDetailActivity.this);
						collectionImg.setImageResource(R.drawable.collecttwo);
					}
				}
				else{
					Intent intent=new Intent(ProductDetailActivity.this,ThirdLoginInActivity.class);
					ProductDetailActivity.this.startActivity(intent);
				}
			}
		});
	}

	/**
	 * elpandList设置加载异步图片适配器并设置显示
	 */
	private void setInitExpendListView() {
		// The photo URL is the base plus "id=" plus productId, for example id 42 ends in "id=42".
		productDetailExpendListViewAdapter = new ProductDetailExpendListViewAdapter(
				childList, groupList,  BaseData.getProductDetailPhotoDetail + "id=" + productId, this,
				BaseData.url,this);
		ExpandableListView expandableListView = (ExpandableListView) this
				.findViewById(R.id.productdetail_expandlist);
		// The header is added before setAdapter, the order ListView requires on older Android
		// versions.
		expandableListView.addHeaderView(expendListViewHread);
		//监听listview事件
		expandableListView.setOnScrollListener(this);
		expandableListView.setAdapter(productDetailExpendListViewAdapter);
		// Opens the second group at start; the first stays collapsed until tapped.
		expandableListView.expandGroup(1);

	}

	/**
	 * 需要时显示评论输入框并隐藏购买栏
	 */
	@Override
	public void successOnClick(boolean isShow) {
		   // Shows the comment input and hides the buy bar; false changes nothing.
		   if(isShow){
			   faceInputView.setVisibility(View.VISIBLE);
			   newBuy.setVisibility(View.GONE);
		   }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}



	/**
	 * ViewPager适配器设置
	 */

	private void setInitProductViewPager() {
		// Screen width in pixels, passed to the pager to size its height.
		int widths = (int) GetScreenWidthAndHeight
				.getGetScreenWidthAndHeight().getSreenWidth(this);

		expendListViewHread = LayoutInflater.from(this).inflate(
				R.layout.productdetaillisthread, null);
		WrapContenHeightViewPager photoDetail_vp = (WrapContenHeightViewPager) expendListViewHread
				.findViewById(R.id.productdetail_photo_viewpager);
		photoDetail_vp.measureHeight(widths, null);
		// These views live in the inflated header, so they are looked up there, not in the
		// activity layout.
		productPrice_tv = (TextView) expendListViewHread
				.findViewById(R.id.productdetail_price_tv);
		productDesc_tv = (TextView) expendListViewHread
				.findViewById(R.id.productdetail_desc_tv);
		productName_tv = (TextView) expendListViewHread
				.findViewById(R.id.productdetail_name);
		// Starts with no bean; productDetailSuccess hands it one when the details arrive.
		productDetailAdatper = new ProductDetailHreadViewpagerAdatper(
				ProductDetailActivity.this, null,this);
		photoDetail_vp.setAdapter(productDetailAdatper);
	}

	/**
	 * 商品详情接口一回掉函数
	 */
	@Override
	public void productDetailSuccess(ProductDetailBean productDetailBean) {
		//success
		if(productDetailBean.data.status==1){
			// Status 1 hides the crowdfunding view and 2 shows it; any other status leaves it as
			// it is.
			findViewById(R.id.showzhongchouview).setVisibility(View.GONE);
		}
		else if(productDetailBean.data.status==2){
			findViewById(R.id.showzhongchouview).setVisibility(View.VISIBLE);
		}
		buyUrl = productDetailBean.data.pushLink;
		productDetailAdatper.setProductDetailBean(productDetailBean);
		   // Needs at least one main photo; its relative url is joined onto the base url for
		   // sharing.
		   shareImgUrl=BaseData.url+productDetailBean.data.mainPhoto.get(0).url;
		   productPrice_tv.setText(productDetailBean.data.price);
			productDesc_tv.setText(productDetailBean.data.desc);
		shareName=productDetailBean.data.name;
		productName_tv.setText(productDetailBean.data.name);
		isEngoy=productDetailBean.data.isEnjoy;
		setIsEngoy();
		// Built last, from the same reply, for the crowdfunding button to pass on.
		productBundle=new  Bundle();
		productBundle.putString("shareUrl",shareUrl);
		productBundle.putString("id",productId);
		productBundle.putString("photo",productDetailBean.data.mainPhoto.get(0).url);
		productBundle.putString("name",productDetailBean.data.name);
		productBundle.putString("price",productDetailBean.data.price);
		productBundle.putString("desc",productDetailBean.data.desc);

	}

	/**
	 * 商品详情接口一回掉函数
	 */
	@Override
	public void productDetailNoMessage() {
	}

	/**
	 * 商品详情接口一回掉函数
	 */
	@Override
	public void productDetailFiled(VolleyError volleyError) {
		// Only a toast; the header keeps its empty values.
		Toast.makeText(ProductDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
	}
	/**
	 * 封装一级子项数据
	 * @param userCommentBean
	 */
	private void setChildListData(UserCommentBean userCommentBean) {
		// Cleared first so a reload replaces the rows instead of appending.
		childList.clear();
		// A null bean, a status other than "true" or empty data leaves the list empty.
		if (userCommentBean != null && userCommentBean.status.equals("true") && userCommentBean.data.size()>0) {
			// data is a list of lists flattened in order, so inner lists of 2 and 3 comments give
			// 5 rows.
			for (int i = 0; i < userCommentBean.data.size(); i++) {
				for (int a = 0; a < userCommentBean.data.get(i).size(); a++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("uid", userCommentBean.data.get(i).get(a).uid);
					map.put("id", userCommentBean.data.get(i).get(a).id);
					map.put("content",userCommentBean.data.get(i).get(a).content);
					map.put("time", userCommentBean.data.get(i).get(a).time);
					map.put("nickname",userCommentBean.data.get(i).get(a).nickname);
					map.put("photo", userCommentBean.data.get(i).get(a).photo);
					map.put("rephoto",userCommentBean.data.get(i).get(a).rephoto);
					map.put("renickname",userCommentBean.data.get(i).get(a).renickname);
					map.put("reuid", userCommentBean.data.get(i).get(a).reuid);
					childList.add(map);
				}
			}
		}
	}
	/**
	 *获取用户评论回掉函数
	 */
	@Override
	public void getCommentSuccess(UserCommentBean userCommentBean) {
		// On "true" the rows are rebuilt and the adapter is told with the same photo URL;
		// otherwise a toast.
		if(userCommentBean.status.equals("true")){
		setChildListData(userCommentBean);
		productDetailExpendListViewAdapter.setProductDetailExpendListViewNotfi(BaseData.getProductDetailPhotoDetail
						+ "id=" + productId);
		}
		else{
			Toast.makeText(ProductDetailActivity.this,"失败",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 *获取用户评论回掉函数
	 */
	@Override
	public void getCommentNotMessage() {
	}

	/**
	 * 获取用户评论回掉函数	
	 */
	@Override
	public void getCommentFiled(VolleyError volleyError) {

		// Timeout is tested first so it gets its own message; then no response at all; anything
		// else gets the general message.
		if (volleyError instanceof TimeoutError) {
			Toast.makeText(ProductDetailActivity.this, "网络请求超时请检查网络",
					Toast.LENGTH_SHORT).show();
		} else if (volleyError.networkResponse == null) {
			Toast.makeText(ProductDetailActivity.this, "网络错误请检查网络",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(ProductDetailActivity.this, "网络访问失败",
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void success(SuccessOrFiledBean homeAddEnjoy) {
     //user add and cancel collect
       if(!isToComm){
		   if (homeAddEnjoy.status.equals("true")) {
			   isCollect = !isCollect;
			   if (isCollect) {
					   collectionImg.setImageResource(R.drawable.collecttwo);
				   Toast.makeText(ProductDetailActivity.this,"喜欢成功",Toast.LENGTH_SHORT).show();
			   } else {

					   collectionImg.setImageResource(R.drawable.collect);
				   Toast.makeText(ProductDetailActivity.this,"取消成功",Toast.LENGTH_SHORT).show();
			   }
			   // Other screens registered with the watcher can react to the changed collection.
			   ConcreteWatcher.getConcreteWatcher().notifyWatchers("productLove");
		   }
       }
		 else{
		//user add comment

		   if (homeAddEnjoy.status.equals("true")) {
			   //回复成功，重新走数据
			   faceInputView.setEditTExtValues("");
			   // Comment branch: clears and closes the input, brings back the buy bar and reloads
			   // the comments so the new one shows.
			   faceInputView.hideInputView();
			   faceInputView.hideFaceView();
			   faceInputView.setVisibility(View.GONE);
			   newBuy.setVisibility(View.VISIBLE);
			   setGetCommData();
		   }
	      }
	}

	@Override
	public void filed(VolleyError error) {
		// Failure handling also follows isToComm.
		Toast.makeText(ProductDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
		if(isToComm){
			// The input is closed as on success, but the comments are not reloaded.
			faceInputView.setEditTExtValues("");
			faceInputView.hideInputView();
			faceInputView.hideFaceView();
			faceInputView.setVisibility(View.GONE);
			newBuy.setVisibility(View.VISIBLE);
		}
		else{
			// Sets the uncollected icon; isCollect is left as it was.
			collectionImg.setImageResource(R.drawable.collect);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showShare() {
		// The SDK is initialised before the share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.getShareContentCustomizeCallback();
		//标题
		 oks.setTitle(shareName);
		 oks.setUrl(shareUrl);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		 oks.setText(shareName);
		oks.setImageUrl(shareImgUrl);
		oks.setSite(shareUrl);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);
		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
/*
	SCROLL_STATE_IDLE,此时listView没有进行滚动
	SCROLL_STATE_TOUCH_SCROLL，此时用户正用手指滚动着
	SCROLL_STATE_FLING，此时用户手指已离开，listView借助惯性继续滚动着
 */

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	// 滑动时滚动状态为 SCROLL_STATE_TOUCH_SCROLL
		if(scrollState==SCROLL_STATE_TOUCH_SCROLL){
			// A touch scroll closes the comment input, clears its text, brings back the buy bar
			// and resets rcid and ruid; other scroll states are ignored.
			faceInputView.setEditTExtValues("");
			faceInputView.hideInputView();
			faceInputView.hideFaceView();
			faceInputView.setVisibility(View.GONE);
			newBuy.setVisibility(View.VISIBLE);
			rcid="";
			ruid="";
		}
	}


}
