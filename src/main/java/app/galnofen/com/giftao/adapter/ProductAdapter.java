/*
 * Lists hot products from a list of string maps, one item per map, showing the image, name, price
 * and enjoy count. Each map is read by key: name, price, enjoys and photo are used for display.
 * id, shareUrl, pushLink and desc are copied, together with the others, into the extras of the
 * order screen that opens when the image is tapped. The photo path is joined to the url given to
 * the constructor to form the image address.
 */
package app.galnofen.com.giftao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.RaisePersonOrderActivity;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;
import java.util.Map;

public class ProductAdapter extends BaseAdapter {
    private Context context;
    private String url;
    private Activity activity;
    /**
     * Kept by reference from the constructor. Every bind reads the map at the row's position by
     * key.
     */
    private List<Map<String, String>> list;

    public ProductAdapter(Context context, String url, Activity activity, List<Map<String, String>> list) {
        this.context = context;
        this.url = url;
        this.activity = activity;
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
        HotProducts hotProducts;

        // Holder pattern: the four views are found once per inflated row and stored in the tag, so
        // recycled rows reuse them.
        if (convertView == null) {
            hotProducts = new HotProducts();
            convertView = LayoutInflater.from(context).inflate(R.layout.hotproductitem, null);
            hotProducts.hotProduct = (NetworkImageView) convertView.findViewById(R.id.hotproduct_imgv);
            hotProducts.hotName = (TextView) convertView.findViewById(R.id.hotproduct_name_tv);
            hotProducts.price = (TextView) convertView.findViewById(R.id.product_price_tv);
            hotProducts.engoys = (TextView) convertView.findViewById(R.id.product_love_tv);

            convertView.setTag(hotProducts);
        } else {
            hotProducts = (HotProducts) convertView.getTag();
        }
        // The minimum image height is half of the width value minus 100. For a width of 1080 that
        // gives (1080 - 100) / 2 = 490. The cast to int happens before the subtraction result is
        // divided, so the division is integer division.
        hotProducts.hotProduct.setMinimumHeight((int) (GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity)
                - 100) / 2);
        hotProducts.hotProduct.setErrorImageResId(R.drawable.liwutao);
        hotProducts.hotProduct.setDefaultImageResId(R.drawable.liwutao);
        hotProducts.hotName.setText(list.get(position).get("name"));
        hotProducts.price.setText("价格：" + list.get(position).get("price"));
        hotProducts.engoys.setText(list.get(position).get("enjoys"));
        // The image and the click listener are only set when there is a photo; otherwise a
        // recycled view drops the ones bound to its old position.
        if (list.get(position).get("photo") != null) {
            hotProducts.hotProduct.setImageUrl(url + list.get(position).get("photo"),
                    AppController.getInstance().getImageLoader());
            // The listener reads list.get(position) when tapped, not when bound, so it sends
            // whatever map sits at that index at tap time.
            hotProducts.hotProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RaisePersonOrderActivity.class);
                    Bundle bundle = new Bundle();
                    // pushLink is passed under the extra key url; every other value keeps its own
                    // key name.
                    bundle.putString("id", list.get(position).get("id"));
                    bundle.putString("name", list.get(position).get("name"));
                    bundle.putString("shareUrl", list.get(position).get("shareUrl"));
                    bundle.putString("url", list.get(position).get("pushLink"));
                    bundle.putString("desc", list.get(position).get("desc"));
                    bundle.putString("photo", list.get(position).get("photo"));
                    bundle.putString("price", list.get(position).get("price"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            hotProducts.hotProduct.setImageUrl(null, AppController.getInstance().getImageLoader());
            hotProducts.hotProduct.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Holder stored in each row's tag; it has one field for each view the row binds.
     */
    class HotProducts {
        public NetworkImageView hotProduct;
        public TextView hotName;
        public TextView price;
        public TextView engoys;
    }
}
