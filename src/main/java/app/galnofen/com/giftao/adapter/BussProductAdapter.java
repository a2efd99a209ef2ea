/*
 * Binds a list of product maps to rows that show an image, a name, a price and a like count. Each
 * row's views are cached in a HotProducts holder stored as the row's tag, so recycled rows skip
 * the view lookups, while every value is rebound on each call. Images load through the app's
 * shared Volley ImageLoader, with the constructor's URL put in front of each product's photo path.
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
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;
import java.util.Map;

public class BussProductAdapter extends BaseAdapter{

	private List<Map<String,Object>> list;
	
	private Context context;
	
	/**
	 * Base address put in front of each row's "photo" path to form the image URL.
	 */
	private String url;
	
	private Activity activity;
	
	public BussProductAdapter(Context context,String url,Activity activity,List<Map<String,Object>> list){
		this.context=context;
		this.url=url;
		this.activity=activity;
		this.list=list;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not called before data exists.
		return list==null?0:list.size();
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
		HotProducts hotProducts;
		if(convertView==null){
			hotProducts=new HotProducts();
			convertView=LayoutInflater.from(context).inflate(R.layout.hotproductitem, null);
			hotProducts.hotProduct=(NetworkImageView) convertView.findViewById(R.id.hotproduct_imgv);
			hotProducts.hotName=(TextView) convertView.findViewById(R.id.hotproduct_name_tv);
			hotProducts.price=(TextView) convertView.findViewById(R.id.product_price_tv);
			hotProducts.engoys=(TextView)convertView.findViewById(R.id.product_love_tv);
			convertView.setTag(hotProducts);
		}else{
			hotProducts=(HotProducts)convertView.getTag();
		}
		// The minimum image height is half of the screen width less 100; for example, a 1080 px
		// screen gives (1080 - 100) / 2 = 490 px.
		hotProducts.hotProduct.setMinimumHeight((int)(GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity)-100)/2);
		hotProducts.hotProduct.setErrorImageResId(R.drawable.liwutao);
		hotProducts.hotProduct.setDefaultImageResId(R.drawable.liwutao);
		// Each map must hold "name", "price" and "enjoys"; a missing key yields null, and the
		// toString call then throws a NullPointerException.
		hotProducts.hotName.setText(list.get(position).get("name").toString());
		hotProducts.price.setText("价格："+list.get(position).get("price").toString());
		hotProducts.engoys.setText(list.get(position).get("enjoys").toString());
		// With no "photo" the URL is cleared, so a recycled row shows the default image.
		if(list.get(position).get("photo")!=null){
			hotProducts.hotProduct.setImageUrl(url+list.get(position).get("photo").toString(), AppController.getInstance().getImageLoader());
		}else{
			hotProducts.hotProduct.setImageUrl(null, AppController.getInstance().getImageLoader());
		}
		return convertView;
	}
	
	/**
	 * Row view cache, created once per inflated row and reused when the row is recycled.
	 */
	class HotProducts{
		public NetworkImageView hotProduct;
		public TextView hotName;
		public TextView price;
		public TextView engoys;
	}

}
