/*
 * Shows one reply to a forum post as a list header, filled from the intent extras, and loads the
 * replies to it page by page below. Requests go through BBSThemeInfoResponseUtil with this
 * activity as listener. onCreate asks for page 1, and onScroll asks for the next page of 15 once
 * the last row is visible. The pagetIndex and isLoading fields tie the requests together. Each
 * successful answer appends rows to the list this activity shares with the adapter.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.CommunityThemeDetailUserCommentAdapter;
import app.galnofen.com.giftao.galnofenListener.GetBBSUserDetailCommentListener;
import app.galnofen.com.giftao.galnofenListener.GetCommFindDdetailOnclickImgIndex;
import app.galnofen.com.giftao.gifttaobeanall.BBSUserCommentBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.BBSThemeInfoResponseUtil;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看回帖评论的用户
 * */
public class CommunityThemeDetailUserCommentActivity extends Activity implements AbsListView.OnScrollListener, GetBBSUserDetailCommentListener,GetCommFindDdetailOnclickImgIndex{
	
	/**
	 * The activity itself, set in onCreate, and used for inflating, toasts and network requests.
	 */
	private Context context;
	private String themeId;
	/**
	 * The same list object is handed to the adapter, so rows appended in setListData reach it once
	 * the adapter is refreshed.
	 */
	private List<Map<String,Object>> list;
	private CommunityThemeDetailUserCommentAdapter communityThemeDetailUserCommentAdapter;
	/**
	 * Each request pre-increments this before sending, so the first request asks for page 1, the
	 * next for page 2, and so on.
	 */
	private int pagetIndex = 0;
	/**
	 * True while a page is asked for, and after an empty page, since the replies have ended then.
	 */
	private boolean isLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list must exist before setInitHread runs, because the adapter is built on it there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communitythemedetailusercomment);
		context = this;
		list = new ArrayList<Map<String,Object>>();
		setInitHread();
	}
	
	
	/**
	 * Needs intent extras carrying "id", "nickName", "time" and "content". getExtras() with no
	 * extras gives null and the next read throws. Only the nickname, time and content of the
	 * header are filled in. The header is added before the adapter is set, which older Android
	 * versions require.
	 */
	private void setInitHread(){
		View v = LayoutInflater.from(context).inflate(R.layout.communitythemedetailusercommenthreadview, null);
		CircleImageView photoImg = (CircleImageView) v.findViewById(R.id.community_theme_detail_comment_photo_img);
		TextView nicknameTv = (TextView) v.findViewById(R.id.community_theme_detail_comment_nickname_tv);
		TextView timeTv = (TextView) v.findViewById(R.id.community_theme_detail_comment_time_tv);
		ImageView praisesImg = (ImageView) v.findViewById(R.id.community_theme_detail_comment_praises_img);
		TextView numberPraisesTv = (TextView) v.findViewById(R.id.community_theme_detail_comment_numberpraises_tv);
		GridView imgGv = (GridView) v.findViewById(R.id.community_theme_detail_comment_img_gv);
		TextView contentTv = (TextView) v.findViewById(R.id.community_theme_detail_comment_content_tv);
		TextView numberCommentsTv = (TextView) v.findViewById(R.id.community_theme_detail_comment_number_comments_tv);
		// The list view is looked up in the activity layout, not in the inflated header view v.
		ListView listView = (ListView) findViewById(R.id.community_theme_detail_comment_lv);
		Bundle bundle = getIntent().getExtras();
		themeId = bundle.getString("id");
		nicknameTv.setText(bundle.getString("nickName"));
		timeTv.setText(bundle.getString("time"));
		contentTv.setText(bundle.getString("content"));
		
		
		listView.addHeaderView(v);
		communityThemeDetailUserCommentAdapter = new CommunityThemeDetailUserCommentAdapter(context, list, BaseData.url);
		listView.setAdapter(communityThemeDetailUserCommentAdapter);
		listView.setOnScrollListener(this);
		
		
		Toast.makeText(context,  BaseData.getBBSThemeCommentComentUrl+"id="+themeId+"&&pageIndex=1&&pageSize=15", Toast.LENGTH_SHORT).show();
		HashMap<String, Object> communitycommentcomment = new HashMap<String, Object>();
		communitycommentcomment.put("id", themeId);
		// The pre-increment moves pagetIndex from 0 to 1, so this first request asks for page 1.
		communitycommentcomment.put("pageIndex", ++pagetIndex);
		communitycommentcomment.put("pageSize", "15");
		// The header row counts in totalItemCount, so onScroll can see a non-empty list before any
		// reply arrives. Setting the flag here keeps it from asking for page 2 while page 1 is
		// still pending.
		isLoading = true;
		BBSThemeInfoResponseUtil.getBbsThemeInfoResponseUtil().getThemeCommentComment(context, BaseData.getBBSThemeCommentComentUrl,  communitycommentcomment, this);
	}
	
	/**
	 * A null bean adds nothing. Each outer entry adds exactly one row, so three entries add three
	 * rows. Each inner list must hold at least one item.
	 */
	private void setListData(BBSUserCommentBean bbsUserCommentBean){
		if (bbsUserCommentBean != null) {
			for (int i = 0 ; i < bbsUserCommentBean.getData().size() ; i++) {
				// Each entry is a reply followed by the replies to it; the row shows the reply.
				BBSUserCommentBean.DataEntity comment = bbsUserCommentBean.getData().get(i).get(0);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("photo", comment.getPhoto());
				map.put("nickName", comment.getNickname());
				map.put("time", comment.getTime());
				map.put("content", comment.getContent());
				list.add(map);
			}
		}
	}
	
	
	
	@Override
	public void DetailCommentSuccess(BBSUserCommentBean bbsFindCommentBean) {
		// The flag is cleared before the status is checked, so a false status still lets the next
		// scroll ask for the following page.
		isLoading = false;
		// Only a true status fills the list; false is ignored silently.
		if (bbsFindCommentBean.isStatus()) {
			Toast.makeText(context, "网络请求成功！",Toast.LENGTH_SHORT).show();
			setListData(bbsFindCommentBean);
			// Called after the rows are appended, so the refresh covers them.
			communityThemeDetailUserCommentAdapter.setCategoryBean();
		}
	}
	
	@Override
	public void indextImg(int position) {
		
	}

	@Override
	public void DetailCommentNotMessage() {
		Toast.makeText(context, "网络请求成功但没有数据！",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void DetailFiled(VolleyError error) {
		// The page number is not stepped back. The next scroll to the bottom asks for the page
		// after the one that failed.
		isLoading = false;
		Toast.makeText(context, "网络请求失败！",Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last row is visible and the list is non-empty. It holds on every scroll
		// callback while at the bottom, so only one page is asked for until it is answered.
		if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0 && !isLoading) {
			isLoading = true;
			HashMap<String, Object> communitycommentcomment = new HashMap<String, Object>();
			communitycommentcomment.put("id", themeId);
			communitycommentcomment.put("pageIndex", ++pagetIndex);
			communitycommentcomment.put("pageSize", "15");
			BBSThemeInfoResponseUtil.getBbsThemeInfoResponseUtil().getThemeCommentComment(context, BaseData.getBBSThemeCommentComentUrl,  communitycommentcomment, this);
		}
	}
}
