/*
 * Renders finished-order rows from a list of object maps. Each row shows the product photo,
 * product name, amount paid, order number and order time. Product photos are loaded through Glide
 * from the base URL plus the map's productPhoto path, with both the original and transformed
 * images kept in the disk cache. The text fields are filled straight from the map values, with
 * Chinese labels in front.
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
import app.galnofen.com.giftao.gifttaobeanall.BaseData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Map;

public class RaiseEndOrderInfoAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;

    public RaiseEndOrderInfoAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        RaiseHolder raiseHolder;
        // Holder pattern: the six views are found once per inflated row and kept in the tag for
        // recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.raiseorderinfoitem, null);
            raiseHolder = new RaiseHolder();
            raiseHolder.orderIdTv = (TextView) convertView.findViewById(R.id.order_id);
            raiseHolder.productImg = (ImageView) convertView.findViewById(R.id.orderInfophoto_img);
            raiseHolder.showFinishImg = (ImageView) convertView.findViewById(R.id.finis_order_img);
            raiseHolder.productNameTv = (TextView) convertView.findViewById(R.id.orderinfoname_tv);
            raiseHolder.productPriceTv = (TextView) convertView.findViewById(R.id.allprice_tv);
            raiseHolder.orderTimeTv = (TextView) convertView.findViewById(R.id.order_time);
            convertView.setTag(raiseHolder);
        } else {
            raiseHolder = (RaiseHolder) convertView.getTag();
        }

        // Glide ties the request to the target view, so a recycled row's earlier load is replaced
        // by this one instead of landing late in the wrong row.
        Glide.with(context).load(BaseData.url + list.get(position).get("productPhoto"))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(raiseHolder.productImg);
        // This is set on each bind, so every row shows the finished mark, including rows recycled
        // from elsewhere.
        raiseHolder.showFinishImg.setVisibility(View.VISIBLE);
        // productName must be present, since toString is called on it. The other values are joined
        // by string concatenation.
        raiseHolder.productNameTv.setText(list.get(position).get("productName").toString());
        raiseHolder.productPriceTv.setText("实付款：" + list.get(position).get("price"));
        raiseHolder.orderIdTv.setText("订单号 ：" + list.get(position).get("orderNume"));
        raiseHolder.orderTimeTv.setText("下单时间：" + list.get(position).get("orderTime"));


        return convertView;
    }

    /**
     * Holder kept in the row's tag, with one field for each view the row fills.
     */
    class RaiseHolder {
        public TextView orderIdTv;
        public ImageView productImg;
        public TextView productNameTv;
        public TextView productPriceTv;
        public TextView orderTimeTv;
        public ImageView showFinishImg;
    }
}
