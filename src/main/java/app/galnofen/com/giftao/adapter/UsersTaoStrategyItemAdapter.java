/*
 * Shows one horizontal strip of strategies for the list entry at hreadIndex. Position 0 is a
 * header built from that entry's photo and name, and each later position p shows the strategy at
 * index p-1. The constructor appends a null to the entry's own strategys list, changing the
 * caller's map, so getCount covers every strategy plus the header. With two strategies the list
 * holds three entries: the header is at 0 and positions 1 and 2 read indices 0 and 1.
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

public class UsersTaoStrategyItemAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	private String url = "";
	/**
	 * Index into list of the entry whose header and strategies are shown.
	 */
	private int hreadIndex = 0;
	/**
	 * This list is shared with the caller's map. It is left null when the entry has no strategys
	 * value, which gives a count of 0.
	 */
	private List<Map<String, Object>> strategys=null;

	public UsersTaoStrategyItemAdapter(Context context, List<Map<String, Object>> list, String url, int hreadIndex) {
		this.context = context;
		this.list = list;
		this.url = url;
		this.hreadIndex = hreadIndex;
		// hreadIndex must index an existing map in list, or get throws before any check runs.
		if(list.get(hreadIndex).get("strategys")!=null){
		// The value must be a mutable List of maps, because the constructor may call add on it.
		strategys=(List<Map<String, Object>>) list.get(hreadIndex).get("strategys");
			// This check keeps the single trailing null from being added again when the same map
			// is reused by another adapter; an empty list gets it as the header's slot.
			if (strategys.isEmpty() || strategys.get(strategys.size() - 1) != null) {
				strategys.add(null);
			}
		}
	}

	@Override
	public int getCount() {
		// The count includes the trailing null that stands for the header slot.
		return strategys==null?0:strategys.size();
	}

	@Override
	public long getItemId(int position) {
		return strategys.size();
	}

	@Override
	public Object getItem(int position) {
		return strategys.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Header views carry no tag and are never reused, so the header is rebuilt on each call.
		if(position==0){
			convertView=LayoutInflater.from(context).inflate(R.layout.horizontialstrategylistviewhread, null);
			NetworkImageView horizontialListViewHreadImg=(NetworkImageView)convertView.findViewById(R.id.horizontial_strategy_listview_item_hread_img);
			TextView horizontialListViewHoreadTv=(TextView)convertView.findViewById(R.id.horizontial_strategy_listview_item_hread_tv);
			horizontialListViewHreadImg.setDefaultImageResId(R.drawable.backgrounds);
			horizontialListViewHreadImg.setErrorImageResId(R.drawable.backgrounds);
			// The header photo is requested only when the entry has a photo and the shared image
			// loader exists; the entry's name must still be non-null.
			if(list.get(hreadIndex).get("photo")!=null&&horizontialListViewHreadImg!=null&&AppController.getInstance().getImageLoader()!=null){
				horizontialListViewHreadImg.setImageUrl(url+list.get(hreadIndex).get("photo").toString(), AppController.getInstance().getImageLoader());
			}
			horizontialListViewHoreadTv.setText(list.get(hreadIndex).get("name").toString());			
		}else{
			UserStrategyItemHolderView holderview;
			// A tagless recycled view came from the header branch, so a new item layout is
			// inflated in its place.
			if(null==convertView||convertView.getTag()==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.horizontialstrategylistviewitem, null);
				holderview=new UserStrategyItemHolderView();
				holderview.strategyImageView=(NetworkImageView)convertView.findViewById(R.id.usertao_strategy_img);
				holderview.strategyName=(TextView)convertView.findViewById(R.id.usertao_strategy_name_tv);
				convertView.setTag(holderview);
			}else{
				holderview=(UserStrategyItemHolderView)convertView.getTag();	
			}
			holderview.strategyImageView.setErrorImageResId(R.drawable.backgrounds);
			holderview.strategyImageView.setDefaultImageResId(R.drawable.backgrounds);
			if(strategys!=null&&holderview.strategyImageView!=null&&AppController.getInstance().getImageLoader()!=null){
				// position-1 skips the header slot, so the trailing null in strategys is never
				// read. Each strategy map needs non-null photo and name values.
				holderview.strategyImageView.setImageUrl(url+strategys.get(position-1).get("photo").toString(), AppController.getInstance().getImageLoader());
			}
			holderview.strategyName.setText(strategys.get(position-1).get("name").toString());	
		}
		return convertView;
	}

	/**
	 * Keeps one strategy item's image and name views, found once per inflated layout.
	 */
	class UserStrategyItemHolderView{
		TextView strategyName;
		NetworkImageView strategyImageView;
	}
}
