/*
 * Adapter for the replies to a post, backed by a list of maps shared with its caller. Each row
 * shows an avatar, a nickname, a relative time and the reply's first image as a square half the
 * screen wide. The avatar comes from the reply's photo, then from the signed-in user's photo if
 * that is a full http address, then from a default image. It also acts as a listener for success
 * and failure answers, refreshing on a "true" status and logging on failure.
 */
package app.galnofen.com.giftao.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.tools.GetPassTime;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;
import app.galnofen.com.giftao.tools.GetUserInfo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子回复适配器
 * */
public class CommunityThemeDetailCommentAdapter extends BaseAdapter implements GetSuccessOrFiledListener{
	/**上下文*/
	private Context context;
	/**回帖数据*/
	private List<Map<String, Object>> list;
	/**图片URL*/
	private String url;
	/**
	 * Holds the holder of the row bound most recently. Each getView call overwrites it.
	 */
	private CommunityThemeCommentHolder communityThemeCommentHolder = null;
	/**
	 * Used only to measure the screen width for the image size.
	 */
	private Activity activity;
	
	public CommunityThemeDetailCommentAdapter(Context context, List<Map<String, Object>> list, String url,Activity activity){
		this.context = context;
		this.list = list;
		this.url = url;
		this.activity = activity;
	}
	
	/**
	 * The caller changes the shared list and then calls this to redraw the rows.
	 */
	public void setCommunityThemeDetailCommentData(){
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Measured on every bind. It sets the image size below.
		int widths = (int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity);
		
		if (convertView == null) {
			communityThemeCommentHolder = new CommunityThemeCommentHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.communitythemeistviewitem, null);
			communityThemeCommentHolder.groupViewImg = (NetworkImageView) convertView.findViewById(R.id.community_find_content_img_llss);
			communityThemeCommentHolder.userPhoto = (NetworkImageView) convertView.findViewById(R.id.community_listview_finditem_photo_imgs);
			communityThemeCommentHolder.nickName = (TextView) convertView.findViewById(R.id.community_find_nickname_tvs);
			communityThemeCommentHolder.times = (TextView) convertView.findViewById(R.id.community_find_time_tvs);
			
			convertView.setTag(communityThemeCommentHolder);
		}else {
			communityThemeCommentHolder = (CommunityThemeCommentHolder) convertView.getTag();
		}
		
		communityThemeCommentHolder.userPhoto.setErrorImageResId(R.drawable.liwutao);
		communityThemeCommentHolder.userPhoto.setDefaultImageResId(R.drawable.liwutao);
		// The signed-in user's stored photo, used only when the reply has none.
		String urls = GetUserInfo.getPhoto(context);
		// The reply's own photo wins when it is present and not empty. It is relative, so the base
		// url is put in front.
		if (list.get(position).get("photo") != null && list.get(position).get("photo").toString() != null && !(list.get(position).get("photo").equals(""))) {
			communityThemeCommentHolder.userPhoto.setImageUrl(url + list.get(position).get("photo").toString(), AppController.getInstance().getImageLoader());
		}else if(urls != null && urls .length() > 4 && urls.subSequence(0, 4).toString().equals("http")){
			communityThemeCommentHolder.userPhoto.setImageUrl(urls, AppController.getInstance().getImageLoader());
		}else {
			communityThemeCommentHolder.userPhoto.setImageResource(R.drawable.liwutao);
		}
		
		String nickName = "";
		if (list.get(position).get("nickName") != null) {
			nickName = list.get(position).get("nickName").toString();
		}
		communityThemeCommentHolder.nickName.setText(nickName);
		// Each map must hold a non-null "time", or toString throws. GetPassTime turns it into the
		// shown text.
		communityThemeCommentHolder.times.setText(GetPassTime.getPassTime().setPassTime(list.get(position).get("time").toString()));
		
		HashMap<String,Object> bbsthemeaddpraise = new HashMap<String, Object>();
		bbsthemeaddpraise.put("id", list.get(position).get("id"));
		bbsthemeaddpraise.put("uid", GetUserInfo.getUserId(context));
		
		@SuppressWarnings("unchecked")
		List<String> listImg = (List<String>) list.get(position).get("images");
		communityThemeCommentHolder.groupViewImg.setErrorImageResId(R.drawable.liwutao);
	    communityThemeCommentHolder.groupViewImg.setDefaultImageResId(R.drawable.liwutao);
	    // The image is made square at half the screen width, so a width of 1080 gives a 540 by 540
	    // image.
	    ViewGroup.LayoutParams params = communityThemeCommentHolder.groupViewImg.getLayoutParams();
	    params.width = widths/2;
	    params.height = widths/2;
	    communityThemeCommentHolder.groupViewImg.setLayoutParams(params);
	    // Only the first image is shown. With an empty list the load is skipped.
	    if (listImg.size() > 0) {
	    	communityThemeCommentHolder.groupViewImg.setImageUrl(url+listImg.get(0), AppController.getInstance().getImageLoader());
	    }
		return convertView;
	}
	
	
	
	/**
	 * Keeps the row views found when the row is inflated.
	 */
	public class CommunityThemeCommentHolder{
		public ImageView collects;
		public NetworkImageView groupViewImg;
		public NetworkImageView userPhoto;
		public TextView nickName;
		public TextView titles;
		public TextView times;
		public ImageView praiseesImg;
		public TextView praisesNumber;
		public TextView commentNumber;
		
	}

	/**
	 * 成功监听接口
	 * */
	@Override
	public void success(SuccessOrFiledBean successOrFiledBean) {
		// The status is compared as the text "true", and a null status would throw. Only a match
		// redraws the rows.
		if (successOrFiledBean.status.equals("true")) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 失败监听接口
	 * */
	@Override
	public void filed(VolleyError error) {
		// A failure is only logged. The rows are left unchanged.
		Log.e("result","点赞失败");
	}
	
	
}
