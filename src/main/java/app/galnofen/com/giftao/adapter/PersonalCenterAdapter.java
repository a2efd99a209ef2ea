/*
 * Shows menu rows from maps, taking an image resource id under "img" and a label under "name".
 * Rows use the view-holder pattern. The first inflation stores the two child views in the row's
 * tag, and recycled rows read them back from there.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;

import java.util.List;
import java.util.Map;

/**
 * 个人中心的菜单：每行一个图标 "img" 和名称 "name"
 */
public class PersonalCenterAdapter extends BaseAdapter {
    private List<Map<String, Object>> list;
    private Context context;

    public PersonalCenterAdapter(List<Map<String, Object>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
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
        PersonalHolderView holderView;
        if (convertView == null) {
            holderView = new PersonalHolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.personalcenteritem, null);
            holderView.img = (ImageView) convertView.findViewById(R.id.personalcenter_item_img);
            holderView.name = (TextView) convertView.findViewById(R.id.personalcenter_item_name_tv);
            convertView.setTag(holderView);
        } else {
            holderView = (PersonalHolderView) convertView.getTag();
        }
        // "img" must hold an Integer resource id: another type throws ClassCastException, and a
        // missing key throws NullPointerException on unboxing.
        holderView.img.setImageResource((Integer) list.get(position).get("img"));
        // A missing "name" throws NullPointerException; any other object is shown through its
        // toString.
        holderView.name.setText(list.get(position).get("name").toString());
        return convertView;
    }

    class PersonalHolderView {
        public ImageView img;
        public TextView name;
    }
}
