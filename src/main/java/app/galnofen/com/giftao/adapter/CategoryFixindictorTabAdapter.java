/*
 * Supplies tab labels to an Indicator. Each tab is the tab_main layout cast to a TextView and
 * showing the name at its position. setTabName and setTabNames both replace the list and refresh
 * the tabs.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.galnofen.com.giftao.R;

import com.shizhefei.view.indicator.Indicator;

import java.util.List;

/**
 * 分类界面的适配器
 * */
public class CategoryFixindictorTabAdapter extends Indicator.IndicatorAdapter{

	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Null means there are no tabs.
	 */
	private List<String> tabNames;
	
	
	public CategoryFixindictorTabAdapter(Context context, List<String> tabNames) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.tabNames = tabNames;
	}
	
	
	public void setTabName(List<String> tabName){
		this.tabNames = tabName;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if (tabNames == null) {
			return textView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tab_main, parent, false);
		}
		// The cast requires the root of tab_main to be a TextView.
		textView = (TextView) convertView;
		textView.setText(tabNames.get(position));
		
		return textView;
	}

	@Override
	public int getCount() {
		return tabNames == null ? 0 : tabNames.size();
	}
	
	public void setTabNames(List<String> tabNames) {
		this.tabNames = tabNames;
		notifyDataSetChanged();
	}
	
	public List<String> getTabNames() {
		return tabNames;
	}
	public String getSelectTabName(int pos) {
		// Gives null when there is no list. A position outside the list throws.
		return tabNames == null ? null : tabNames.get(pos);
	}

}
