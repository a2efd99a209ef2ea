/*
 * Lists topics as rows showing an image and a title, taken from maps that hold "url" (an image
 * path appended to the constructor's prefix) and "name". setCategoryItopicBean replaces the list
 * and redraws; until it is called, getCount returns 0 and no rows are bound. Rows reuse a
 * CategoryHoldeView kept as the view's tag.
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

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;
import java.util.Map;

public class CategoryTopicAdatper extends BaseAdapter{

	public CategoryTopicAdatper(Context context,String url)
	{
		this.context=context;
		this.url=url;
	}
	
	private Context context;
	
	private String url;
	
	/**
	 * Topic maps; each must hold "url" and "name", or the toString calls in getView throw a
	 * NullPointerException.
	 */
	private List<Map<String, Object>> topicId;

	public void setCategoryItopicBean(List<Map<String, Object>> topicId){
		this.topicId=topicId;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return topicId==null?0:topicId.size();
	}

	@Override
	public long getItemId(int position) {
		return topicId.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the topic map.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHoldeView categorHoldeView=null;
		if(convertView==null){
			categorHoldeView=new CategoryHoldeView();
			convertView=LayoutInflater.from(context).inflate(R.layout.listitem, null);
			categorHoldeView.categoyImg=(NetworkImageView) convertView.findViewById(R.id.listitem_pic);
			categorHoldeView.categoyName=(TextView) convertView.findViewById(R.id.listitem_title);
			convertView.setTag(categorHoldeView);
		}else{
			categorHoldeView=(CategoryHoldeView)convertView.getTag();
		}
		
		// Placeholder and error images are set before the URL, so they apply while the image loads
		// or if loading fails.
		categorHoldeView.categoyImg.setErrorImageResId(R.drawable.liwutao);
		categorHoldeView.categoyImg.setDefaultImageResId(R.drawable.liwutao);
		// The image URL is the prefix plus the topic's "url" path, for example prefix + "a.png".
		categorHoldeView.categoyImg.setImageUrl(url+topicId.get(position).get("url").toString(), AppController.getInstance().getImageLoader());
		categorHoldeView.categoyName.setText(topicId.get(position).get("name").toString());
		
		return convertView;
	}
	
	class CategoryHoldeView{
		public NetworkImageView categoyImg;
		
		public TextView categoyName;
	}

}
