/*
 * Binds a list of product maps to rows showing an image, a name, a price and a creation time. The
 * image URL is the url prefix joined with the map's photo value, and maps without a photo are
 * still accepted. The caller's list is kept by reference, and setUserFootPrintBean only asks the
 * view to redraw once the caller has changed that list. Rows reuse views through a holder stored
 * in each view's tag.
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

public class RaiseProductAdapter extends BaseAdapter{

	private Context context;
	private List<Map<String, Object>> list;
	private String url;
	
	/**
	 * url is put directly in front of each photo value, with no separator added between them.
	 */
	public RaiseProductAdapter(Context context,List<Map<String, Object>> list,String url){
		this.context=context;
		this.list=list;
		this.url=url;
	}

	/**
	 * Does not replace data; the shared list has to be edited before this call for new rows to
	 * appear.
	 */
	public void setUserFootPrintBean(){
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list is treated as empty.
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
		UserFootHolderView holderView;
		// The holder is built only for a newly inflated row; a recycled row brings its holder back
		// through the tag.
		if(null==convertView){
			 holderView=new UserFootHolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.userfootfrintitem, null);
			holderView.productImg=(NetworkImageView)convertView.findViewById(R.id.userfootprint_item_img);
			holderView.name=(TextView)convertView.findViewById(R.id.userfootprint_item_name_tv);
			holderView.price=(TextView)convertView.findViewById(R.id.userfootprint_item_price_tv);
			holderView.time=(TextView)convertView.findViewById(R.id.userfootprint_item_time_tv);			
			convertView.setTag(holderView);	
		}else{
			holderView=(UserFootHolderView)convertView.getTag();
		}
		// Set on every bind, so a recycled view shows this drawable while loading or when the URL
		// fails.
		holderView.productImg.setDefaultImageResId(R.drawable.liwutao);
		holderView.productImg.setErrorImageResId(R.drawable.liwutao);
		// With no photo the URL is cleared and the view shows the default image.
		if(list.get(position).get("photo")!=null){
		holderView.productImg.setImageUrl(url+list.get(position).get("photo").toString(), AppController.getInstance().getImageLoader());
		}else{
		holderView.productImg.setImageUrl(null, AppController.getInstance().getImageLoader());
		}
		// Unlike photo, name, price and createtime must be present and non-null, since they are
		// read with toString.
		holderView.name.setText(list.get(position).get("name").toString());
		holderView.price.setText(list.get(position).get("price").toString());
		holderView.time.setText(list.get(position).get("createtime").toString());
		return convertView;
	}
	
	/**
	 * Holds the four child views of one row, found once per inflated layout.
	 */
	class UserFootHolderView{
		public NetworkImageView productImg;
		public TextView name;
		public TextView time;
		public TextView price;
	}

}
