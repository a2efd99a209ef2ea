/*
 * Binds a list of comment maps to list rows, one row per map, each showing an avatar, a nickname,
 * a time and the comment text. The adapter keeps the caller's list by reference, so the caller
 * edits that list and then calls setCategoryBean to redraw. Rows reuse inflated views through a
 * holder kept in each view's tag.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.view.CircleImageView;

import java.util.List;
import java.util.Map;

public class CommunityThemeDetailUserCommentAdapter extends BaseAdapter{

	private Context context;
	private List<Map<String,Object>> list;
	private String url;
	/**
	 * url is joined directly in front of each row's photo value, so it must already end with
	 * whatever separator the photo path needs.
	 */
	public CommunityThemeDetailUserCommentAdapter(Context context,List<Map<String, Object>> list,String url){
		this.context=context;
		this.list=list;
		this.url=url;
	}

	
	/**
	 * Only triggers a redraw; since the list is shared with the caller, changes must be made to
	 * that list before this call.
	 */
	public void setCategoryBean(){
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return list == null?0:list.size();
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
		CommunityThemeDetailCommentHolderView holder;
		// First use of a row inflates the layout and finds its four views once; storing the holder
		// in the tag lets recycled rows skip those lookups.
		if(null==convertView){
			convertView=LayoutInflater.from(context).inflate(R.layout.communityfinddetailcommentitem,null);
			holder=new CommunityThemeDetailCommentHolderView();
			holder.photo=(CircleImageView)convertView.findViewById(R.id.community_find_detail_comment_photo_img);
			holder.nickName=(TextView)convertView.findViewById(R.id.community_find_detail_comment_nickname_tv);
			holder.time=(TextView)convertView.findViewById(R.id.community_find_detail_comment_time_tv);
			holder.context=(TextView)convertView.findViewById(R.id.community_find_detail_comment_content_tv);
			convertView.setTag(holder);
		}else{
			holder=(CommunityThemeDetailCommentHolderView)convertView.getTag();
		}
		
		// The default image shows while the avatar loads and the error image if loading fails;
		// both are set on every bind.
		holder.photo.setErrorImageResId(R.drawable.backgrounds);
		holder.photo.setDefaultImageResId(R.drawable.backgrounds);
		// Each map must hold non-null photo, nickName, time and content values, because each is
		// read with toString.
		holder.photo.setImageUrl(url+list.get(position).get("photo").toString(), AppController.getInstance().getImageLoader());
		holder.nickName.setText(list.get(position).get("nickName").toString());
		holder.time.setText(list.get(position).get("time").toString());
		holder.context.setText(list.get(position).get("content").toString());
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so getView does not search the layout on each bind.
	 */
	class CommunityThemeDetailCommentHolderView{
		public CircleImageView photo;
		public TextView nickName;
		public TextView time;
		public TextView context;
	}

}
