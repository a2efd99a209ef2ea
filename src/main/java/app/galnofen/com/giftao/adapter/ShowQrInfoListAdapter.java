/*
 * Shows a list of strings in the platform's one-line row layout; the list arrives later through
 * setCategoryBean.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 条码查询结果：每行一条 "名称：值"
 */
public class ShowQrInfoListAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    /**
     * Starts with no list, so getCount is 0 until setCategoryBean is called.
     */
    public ShowQrInfoListAdapter(Context context) {
        this.context = context;
    }

    public void setCategoryBean(List<String> list) {
        this.list = list;
        // The view refreshes at once; passing null clears all rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated against the parent without being attached, as ListView expects;
            // recycled rows only get new text.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position));
        return convertView;
    }
}
