/*
 * Supplies tab titles to the shizhefei Indicator, one view per name inflated from tab_main and
 * filled with that name. setTabNames swaps the list and notifies the indicator so it rebuilds its
 * tabs.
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

public class FixindictorTabAdapter extends Indicator.IndicatorAdapter {
    private List<String> tabNames;
    private LayoutInflater inflater;

    public FixindictorTabAdapter(Context context, List<String> tabNames) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.tabNames = tabNames;

    }

    @Override
    public int getCount() {
        return tabNames == null ? 0 : tabNames.size();
    }

    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        if (tabNames == null) {
            // Returns no view when there are no names; getCount is 0 in that case.
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_main, parent, false);
        }
        // Assumes the root of tab_main is itself a TextView.
        textView = (TextView) convertView;
        textView.setText(tabNames.get(position));
        return textView;
    }

    public void setTabNames(List<String> tabNames) {
        this.tabNames = tabNames;
        notifyDataSetChanged();
    }

    public List<String> getTabNames() {
        return tabNames;
    }

    /**
     * 获取选中的tab的name
     */
    public String getSelectTabName(int pos) {
        // Gives null when there are no names; a pos outside the list throws from get.
        return tabNames == null ? null : tabNames.get(pos);
    }

}
