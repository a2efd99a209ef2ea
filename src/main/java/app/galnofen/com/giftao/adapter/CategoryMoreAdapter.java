/*
 * Lists topic banner images from CartegoryMoreProjectBean entries, with one full-width
 * NetworkImageView per row. Rows reuse a ProjectHolderView kept as the tag, and the image size is
 * recomputed from the screen width on every bind. The image URL is the constructor's prefix plus
 * the entry's topic photo path. setList replaces the data and triggers a redraw.
 */
package app.galnofen.com.giftao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.gifttaobeanall.CartegoryMoreProjectBean;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class CategoryMoreAdapter extends BaseAdapter{

	private List<CartegoryMoreProjectBean.DataEntity> list;
	
	private Context context;
	
	private String url;
	
	private Activity activity;
	
	public CategoryMoreAdapter(Context context,List<CartegoryMoreProjectBean.DataEntity> list,String url,Activity activity){
		this.context=context;
		this.list=list;
		this.url=url;
		this.activity=activity;
	}
	
	/**
	 * Stores the given list reference and refreshes; passing null empties the view.
	 */
	public void setList(List<CartegoryMoreProjectBean.DataEntity> list){
			this.list=list;
			this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectHolderView holderView;
		if(convertView==null){
			holderView=new ProjectHolderView();
			convertView=LayoutInflater.from(context).inflate(R.layout.moreprojectitem, null);
			holderView.projectImg=(NetworkImageView) convertView.findViewById(R.id.more_porject_item_img);
			convertView.setTag(holderView);
		}else{
			holderView=(ProjectHolderView)convertView.getTag();
		}
		
		// The banner spans the full screen width, and its height is the width divided by 2.678;
		// for example, 1080 px gives 1080 / 2.678 = 403 px after truncation.
		holderView.projectImg.setMinimumWidth((int)GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity));
		holderView.projectImg.setMinimumHeight((int)(GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity)/2.678));
		holderView.projectImg.setErrorImageResId(R.drawable.backgrounds);
		holderView.projectImg.setDefaultImageResId(R.drawable.backgrounds);
		// The URL is set only when the entry has a topic photo path; otherwise the placeholder
		// settings above apply.
		if(list.get(position).getTopicPhoto()!=null){
			holderView.projectImg.setImageUrl(url+list.get(position).getTopicPhoto(), AppController.getInstance().getImageLoader());
		}
		return convertView;
	}
	
	class ProjectHolderView{
		public TextView categoryTv;
		public NetworkImageView projectImg;
	}

}
