/*
 * Shows the payments recorded on an order, one row per element of the data list inside an
 * OrderDetailPayInfoBean. The bean is read again through getData() on every call, so the row count
 * and contents follow whatever list it currently holds. Rows are recycled through a holder kept as
 * the view tag. Each bind loads the payer's avatar through the shared image loader from
 * AppController into a CircleImageView, with a bundled drawable as placeholder, then sets the
 * payer name, amount, message and creation time.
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
import app.galnofen.com.giftao.gifttaobeanall.OrderDetailPayInfoBean;
import app.galnofen.com.giftao.view.CircleImageView;

public class RaisePayInfoAdapter extends BaseAdapter {
    private Context context;
    private OrderDetailPayInfoBean orderDetailPayInfoBean;


    public RaisePayInfoAdapter(Context context, OrderDetailPayInfoBean orderDetailPayInfoBean) {
        this.context = context;
        this.orderDetailPayInfoBean = orderDetailPayInfoBean;


    }

    @Override
    public int getCount() {
        // Null data gives zero rows; the bean itself must not be null, or this call throws.
        return orderDetailPayInfoBean.getData() == null ? 0 : orderDetailPayInfoBean.getData().size();
    }

    @Override
    public long getItemId(int position) {
        return orderDetailPayInfoBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return orderDetailPayInfoBean.getData().get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RaisePayHolder raisePayHolder;
        if (convertView == null) {
            raisePayHolder = new RaisePayHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.raisepayinfoitem, null);
            raisePayHolder.buddyphoto = (CircleImageView) convertView.findViewById(R.id.buddy_photo);
            raisePayHolder.buddyMessage = (TextView) convertView.findViewById(R.id.buddy_message);
            raisePayHolder.buddyPayer = (TextView) convertView.findViewById(R.id.buddy_payer);
            raisePayHolder.buddytime = (TextView) convertView.findViewById(R.id.buddy_time);
            raisePayHolder.buddyTotal = (TextView) convertView.findViewById(R.id.buddy_total);
            convertView.setTag(raisePayHolder);
        } else {
            raisePayHolder = (RaisePayHolder) convertView.getTag();
        }
        // The default and error drawables are set before the URL so a recycled row shows the
        // placeholder while the new avatar loads or if loading fails.
        raisePayHolder.buddyphoto.setDefaultImageResId(R.drawable.liwutao);
        raisePayHolder.buddyphoto.setErrorImageResId(R.drawable.liwutao);
        // The loader comes from the AppController singleton, so every row shares one image loader
        // and its cache.
        raisePayHolder.buddyphoto.setImageUrl(orderDetailPayInfoBean.getData().get(position).getPayPhoto(), AppController.getInstance().getImageLoader());
        raisePayHolder.buddyPayer.setText(orderDetailPayInfoBean.getData().get(position).getPayer());
        // The amount is joined onto a label and currency sign as returned by getTotal(), with no
        // rounding or formatting applied.
        raisePayHolder.buddyTotal.setText("支付金额 ："+"￥"+orderDetailPayInfoBean.getData().get(position).getTotal());
        raisePayHolder.buddyMessage.setText("给我的留言：" + orderDetailPayInfoBean.getData().get(position).getMessage());
        // The creation time is shown as the getter returns it; no date parsing happens here.
        raisePayHolder.buddytime.setText(orderDetailPayInfoBean.getData().get(position).getCreatetime());
        return convertView;
    }

    /**
     * Holds the five views of one payment row so they are looked up only once per inflated row.
     */
    class RaisePayHolder {
        public CircleImageView buddyphoto;
        public TextView buddyPayer;
        public TextView buddyMessage;
        public TextView buddytime;
        public TextView buddyTotal;

    }

}
