/*
 * Lists the user's browsing history, one row per map in list, with a product image, name, price
 * and creation time. Rows reuse convertView through a UserFootHolderView stored as the view's tag.
 * The adapter keeps the same list object it was given, so setUserFootPrintBean only triggers a
 * redraw from that list.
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

/**
 * 用户足迹
 */
public class UserFootFrintAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    private String url;

    public UserFootFrintAdapter(Context context, List<Map<String, Object>> list, String url) {
        this.context = context;
        this.list = list;
        this.url=url;
    }

    public void setUserFootPrintBean() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so getView is never asked for a position.
        return list == null ? 0 : list.size();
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
        UserFootHolderView userFootHolderView;
        // A fresh row is inflated once and its four views are looked up once; recycled rows take
        // them from the tag.
        if (convertView == null) {
            userFootHolderView=new UserFootHolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.userfootfrintitem, null);
            userFootHolderView.productImg=(NetworkImageView)convertView.findViewById(R.id.userfootprint_item_img);
            userFootHolderView.name=(TextView)convertView.findViewById(R.id.userfootprint_item_name_tv);
            userFootHolderView.price=(TextView)convertView.findViewById(R.id.userfootprint_item_price_tv);
            userFootHolderView.time=(TextView)convertView.findViewById(R.id.userfootprint_item_time_tv);
            convertView.setTag(userFootHolderView);
        }else {
            userFootHolderView=(UserFootHolderView) convertView.getTag();
        }
        // Both fallback images are set on every bind, including recycled rows.
        userFootHolderView.productImg.setDefaultImageResId(R.drawable.liwutao);
        userFootHolderView.productImg.setErrorImageResId(R.drawable.liwutao);
        // Only a non-null "photo" value is fetched, with url used as the address prefix.
        if(list.get(position).get("photo")!=null){
            userFootHolderView.productImg.setImageUrl(url+list.get(position).get("photo").toString(), AppController.getInstance().getImageLoader());
        }
        // "name", "price" and "createtime" must all be present, because toString is called on each
        // value.
        userFootHolderView.name.setText(list.get(position).get("name").toString());
        userFootHolderView.price.setText(list.get(position).get("price").toString());
        userFootHolderView.time.setText(list.get(position).get("createtime").toString());
        return convertView;
    }

    /**
     * Holds the row's views so that a recycled row skips findViewById.
     */
    class UserFootHolderView {
        public NetworkImageView productImg;
        public TextView name;
        public TextView price;
        public TextView time;

    }
}
