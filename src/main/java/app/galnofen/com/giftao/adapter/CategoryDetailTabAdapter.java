/*
 * Supplies the tab views for an indicator from a list of tab names. Each tab inflates
 * tab_category_indix, shows its name and, for the first three positions, a selector icon of its
 * own. setTabName swaps the names and asks the indicator to redraw.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;

import com.shizhefei.view.indicator.Indicator;

import java.util.List;

public class CategoryDetailTabAdapter extends Indicator.IndicatorAdapter{
	   
	private List<String> tabNames;
    private LayoutInflater inflater;
    
    public CategoryDetailTabAdapter(Context context, List<String> tabNames) {
    	inflater = LayoutInflater.from(context);
    	this.tabNames=tabNames;
    }
    
    public void setTabName(List<String> tabName){
    	this.tabNames=tabName;
    	this.notifyDataSetChanged();
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		// With no names getCount returns 0, so the null return is not reached through normal
		// calls.
		if(tabNames!=null){
			if(convertView==null){
				convertView=inflater.inflate(R.layout.tab_category_indix, null);	
			}
			TextView indixNameTv=(TextView)convertView.findViewById(R.id.indix_name_img);
			indixNameTv.setText(tabNames.get(position));
			
			ImageView indixImg=(ImageView)convertView.findViewById(R.id.indix_img);
			// Positions 3 and above get no icon call and keep whatever icon the layout or the
			// recycled view already shows.
			if(position==0){
				indixImg.setImageResource(R.drawable.tab_category_indix_img_selecter);
			}else if (position==1) {
				indixImg.setImageResource(R.drawable.tab_category_indixb_img_selecter);
			}else if(position==2){
				indixImg.setImageResource(R.drawable.tab_category_indixc_img_selecter);
			}
			view=convertView;
		}
		return view;
	}

	@Override
	public int getCount() {
		return tabNames==null?0:tabNames.size();
	}
	
}
