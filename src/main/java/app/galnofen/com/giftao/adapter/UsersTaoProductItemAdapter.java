/*
 * Builds one horizontal strip for the list entry at hreadIndex. Position 0 is a header showing
 * that entry's photo and name, and each later position p shows the product at index p-1 of the
 * entry's products list. The constructor appends a null to that list, which is also the caller's
 * list, so the count covers every product plus one header slot. For example, three products become
 * four entries: the header is at 0, positions 1 to 3 read indices 0 to 2, and the trailing null is
 * never read.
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

public class UsersTaoProductItemAdapter extends BaseAdapter{

	private Context context;
	private List<Map<String,Object>> list;
	/**
	 * This is the same list object stored in the caller's map, not a copy. It stays null when the
	 * entry has no products, which makes the strip empty.
	 */
	private List<Map<String,Object>> products;
	private String url="";
	/**
	 * Index into list of the entry whose header and products this adapter shows.
	 */
	private int hreadIndex=0;
	
	/**
	 * 用于构造商品列表
	 * @param context
	 * @param list
	 * @param url
	 * @param hreadIndex
	 */
	public UsersTaoProductItemAdapter(Context context,List<Map<String,Object>> list,String url,int hreadIndex){
		this.context=context;
		this.list=list;
		this.url=url;
		this.hreadIndex=hreadIndex;
		// hreadIndex must be a valid index into list. If the entry has no products value, getCount
		// is 0 and not even the header is shown.
		if(list.get(hreadIndex).get("products")!=null){
			// The stored value must be a mutable List of maps, because the constructor calls add
			// on it.
			products=(List<Map<String,Object>>)list.get(hreadIndex).get("products");
			// The null is appended only when the list is empty or its last item is not already
			// null. A second adapter built on the same map therefore does not add another slot.
			if(products.isEmpty()||products.get(products.size()-1)!=null){
				products.add(null);
			}
		}
		
	}
	
	@Override
	public int getCount() {
		// Counts the trailing null as the header's slot, so the count is one more than the number
		// of products.
		return products==null?0:products.size();
	}

	@Override
	public long getItemId(int position) {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The header is inflated fresh on each call and given no tag, so the item branch never
		// mistakes it for an item row.
		if(position==0){
			convertView=LayoutInflater.from(context).inflate(R.layout.horizontialproductlistviewhread, null);
			NetworkImageView horizontialListViewHreadImg=(NetworkImageView)convertView.findViewById(R.id.horizontial_product_listview_item_hread_img);
			TextView horizontialListViewHoreadTv=(TextView)convertView.findViewById(R.id.horizontial_product_listview_item_hread_tv);
			horizontialListViewHreadImg.setDefaultImageResId(R.drawable.backgrounds);
			horizontialListViewHreadImg.setErrorImageResId(R.drawable.backgrounds);
			// If the entry has no photo, no URL is set on the header image.
			if(list.get(hreadIndex).get("photo")!=null&&horizontialListViewHreadImg!=null){
				horizontialListViewHreadImg.setImageUrl(url+list.get(hreadIndex).get("photo").toString(), AppController.getInstance().getImageLoader());
			}
			horizontialListViewHoreadTv.setText(list.get(hreadIndex).get("name").toString());			
		}else{
			UserProductItemHolderView holderview;
			// A recycled view with no tag is a header view, so it is inflated again as an item
			// instead of being reused.
			if(null==convertView||convertView.getTag()==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.horizontialproductlistviewitem, null);
				holderview=new UserProductItemHolderView();
				holderview.productImageView=(NetworkImageView)convertView.findViewById(R.id.usertao_product_img);
				holderview.productName=(TextView)convertView.findViewById(R.id.usertao_product_name_tv);
				convertView.setTag(holderview);
			}else{
				holderview=(UserProductItemHolderView)convertView.getTag();	
			}
			holderview.productImageView.setErrorImageResId(R.drawable.backgrounds);
			holderview.productImageView.setDefaultImageResId(R.drawable.backgrounds);
			if(products!=null&&holderview.productImageView!=null&&AppController.getInstance().getImageLoader()!=null){
				// Each product map needs non-null photo and name values, since both are read with
				// toString.
				holderview.productImageView.setImageUrl(url+products.get(position-1).get("photo").toString(), AppController.getInstance().getImageLoader());
			}
			holderview.productName.setText(products.get(position-1).get("name").toString());	
		}
		return convertView;
	}
	
	/**
	 * Holds the image and name views of one product item, so they are found only once per inflated
	 * layout.
	 */
	class UserProductItemHolderView{
		TextView productName;
		NetworkImageView productImageView;
	}

}
