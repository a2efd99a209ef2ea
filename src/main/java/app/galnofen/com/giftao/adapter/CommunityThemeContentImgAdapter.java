/*
 * Adapter for the images of a post. Each entry is a relative path that is joined to the base url
 * given in the constructor and loaded with placeholders. Tapping an image passes its position to
 * the GetCommFindDdetailOnclickImgIndex listener supplied by the caller.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetCommFindDdetailOnclickImgIndex;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * 帖子详情的图片展示适配器
 * */
public class CommunityThemeContentImgAdapter extends BaseAdapter{
	
	
	private Context context;
	private List<String> list;
	private String url;
	/**
	 * Receives the position of a tapped image.
	 */
	private GetCommFindDdetailOnclickImgIndex getCommFindDdetailOnclickImgIndex;
	
	public CommunityThemeContentImgAdapter(GetCommFindDdetailOnclickImgIndex getCommFindDdetailOnclickImgIndex,Context context,List<String> list,String url){
		this.context = context;
		this.list = list;
		this.url = url;
		this.getCommFindDdetailOnclickImgIndex = getCommFindDdetailOnclickImgIndex;
	}
	
	
	@Override
	public int getCount() {
		// A null list gives no items.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		CommunityFindContentImgHolderView communityFindContentImgHolderView;
		
		// The image view is found once per inflated row and kept in the tag for reuse.
		if (convertView == null) {
			communityFindContentImgHolderView = new CommunityFindContentImgHolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.communityfindcontentimg, null);
			communityFindContentImgHolderView.img = (NetworkImageView) convertView.findViewById(R.id.community_Horizontal_content_img);
			
			convertView.setTag(communityFindContentImgHolderView);
		}else {
			communityFindContentImgHolderView = (CommunityFindContentImgHolderView) convertView.getTag();
		}
		
		// The placeholders are set on every bind because rows are recycled.
		communityFindContentImgHolderView.img.setErrorImageResId(R.drawable.backgrounds);
		communityFindContentImgHolderView.img.setDefaultImageResId(R.drawable.backgrounds);
		// A null entry skips the load.
		if (list.get(position) != null) {
			// The entry is relative. For example, a base url followed by "p.jpg" is the address
			// that gets loaded.
			communityFindContentImgHolderView.img.setImageUrl(url+list.get(position).toString(), AppController.getInstance().getImageLoader());
		}
		
		// The listener is set again on every bind so that a recycled row reports its current
		// position, not the one it was first built for.
		communityFindContentImgHolderView.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCommFindDdetailOnclickImgIndex.indextImg(position);
			}
		});
		
		return convertView;
	}
	
	
	class CommunityFindContentImgHolderView{
		public NetworkImageView img;
	}

}
