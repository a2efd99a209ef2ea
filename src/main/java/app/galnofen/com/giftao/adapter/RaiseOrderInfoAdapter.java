/*
 * Binds a list of order records, each a map from string keys to values, to list rows, one row per
 * map. getView inflates the row layout once, keeps its child views in a holder stored as the
 * view's tag, and reuses that holder when a row is recycled. Each bind loads the product photo
 * through Glide from BaseData.url plus the "productPhoto" value, then fills the name, price, order
 * number, order time and finished text from the other keys.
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

public class RaiseOrderInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference rather than copied, so changes the owner makes to this list appear once
     * notifyDataSetChanged is called.
     */
    private List<Map<String, Object>> list;
    public RaiseOrderInfoAdapter(Context context, List<Map<String, Object>> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view asks for no items; the other methods
        // assume the list is non-null.
        return list==null?0:list.size();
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
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.raiseorderinfoitem,null);
            raiseHolder=new RaiseHolder();
            raiseHolder.orderIdTv=(TextView)convertView.findViewById(R.id.order_id);
            raiseHolder.productImg=(ImageView)convertView.findViewById(R.id.orderInfophoto_img);
            raiseHolder.productNameTv=(TextView)convertView.findViewById(R.id.orderinfoname_tv);
            raiseHolder.productPriceTv=(TextView)convertView.findViewById(R.id.allprice_tv);
            raiseHolder.orderTimeTv=(TextView)convertView.findViewById(R.id.order_time);
            raiseHolder.finisTv=(TextView)convertView.findViewById(R.id.finis_order_tv);
            convertView.setTag(raiseHolder);
        }else{
            raiseHolder=(RaiseHolder)convertView.getTag();
        }
        // DiskCacheStrategy.ALL lets Glide keep both the fetched and the resized image on disk; a
        // missing "productPhoto" is concatenated as the text "null".
        Glide.with(context).load(BaseData.url+list.get(position).get("productPhoto")).diskCacheStrategy(DiskCacheStrategy.ALL).into(raiseHolder.productImg);
        // toString() is called directly, so every map must hold a non-null "productName"; the
        // other fields are joined into strings and accept null.
        raiseHolder.productNameTv.setText(list.get(position).get("productName").toString());
        raiseHolder.productPriceTv.setText("实付款："+list.get(position).get("price"));
        raiseHolder.orderIdTv.setText("订单号 ："+list.get(position).get("orderNume"));
        raiseHolder.orderTimeTv.setText("下单时间："+list.get(position).get("orderTime"));
        // Prefixing an empty string turns any value, including null or a number, into text.
        raiseHolder.finisTv.setText(""+list.get(position).get("finished"));

        return convertView;
    }
    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class RaiseHolder{
        public TextView orderIdTv;
        public ImageView productImg;
        public TextView productNameTv;
        public TextView productPriceTv;
        public TextView orderTimeTv;
        public TextView finisTv;
    }
}
