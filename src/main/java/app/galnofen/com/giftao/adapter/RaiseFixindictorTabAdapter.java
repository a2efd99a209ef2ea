/*
 * Supplies tab views to an indicator from a list of tab titles, with one text tab per name.
 * setTabNames swaps the list and notifies the indicator so the tabs are rebuilt.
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

public class RaiseFixindictorTabAdapter extends Indicator.IndicatorAdapter {

    private LayoutInflater inflater;
    private List<String> tabNames;

    public RaiseFixindictorTabAdapter(Context context, List<String> tabNames) {
        inflater = LayoutInflater.from(context);
        this.tabNames = tabNames;
    }

    @Override
    public int getCount() {
        return tabNames == null ? 0 : tabNames.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no list nothing is drawn; getCount also returns 0 in that case.
        if (tabNames == null) {
            return null;
        }
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the layout parameters from the layout
            // file without adding the view here.
            convertView = inflater.inflate(R.layout.raisetabitemview, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.raise_tab_tv);
        textView.setText(tabNames.get(position));
        return convertView;
    }

    public void setTabNames(List<String> tabNames) {
        this.tabNames = tabNames;
        notifyDataSetChanged();
    }

    public List<String> getTabNames() {
        return tabNames;
    }

    /**
     * Returns null when no list is set. A pos outside the list makes the list's get throw.
     */
    public String getSelectTabName(int pos) {
        return tabNames == null ? null : tabNames.get(pos);
    }

}
