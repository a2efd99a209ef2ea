/*
 * Each row is a group map holding "photo", "name" and a "products" list. The row is rebuilt on
 * every bind as a horizontal strip: a header view with the group image and name, then one child
 * view per product. Tapping a product starts BuyNowActivity with that product's id, share link and
 * push link. Only the outer LinearLayout is reused through the holder; the header and product
 * views are inflated anew each time.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.BuyNowActivity;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;
import java.util.Map;

/**
 * 个人品味的商品规格
 */
public class UsersTaoProductAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    /**
     * Prefix joined to every group and product photo path.
     */
    private String url;

    public UsersTaoProductAdapter(Context context, List<Map<String, Object>> list, String url) {
        this.context = context;
        this.list = list;
        this.url = url;
    }

    public void setUsersProductBean() {
        notifyDataSetChanged();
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
        UserProductHolderView userProductHolderView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.userstaoproductitem, null);
            userProductHolderView = new UserProductHolderView();
            userProductHolderView.groupViewImg = (LinearLayout) convertView.findViewById(R.id.horizontial_product_ll);
            convertView.setTag(userProductHolderView);
        } else {
            userProductHolderView = (UserProductHolderView) convertView.getTag();
        }
        // Emptying the strip first keeps a reused row from stacking the previous group's header
        // and products in front of the new ones.
        userProductHolderView.groupViewImg.removeAllViews();
        View hreadView = LayoutInflater.from(context).inflate(R.layout.horizontialproductlistviewhread, null);
        NetworkImageView horizontialListViewHreadImg = (NetworkImageView) hreadView.findViewById(R.id.horizontial_product_listview_item_hread_img);
        TextView horizontialListViewHoreadTv = (TextView) hreadView.findViewById(R.id.horizontial_product_listview_item_hread_tv);

        horizontialListViewHreadImg.setDefaultImageResId(R.drawable.backgrounds);
        horizontialListViewHreadImg.setErrorImageResId(R.drawable.backgrounds);
        if (list != null) {
            if (list.get(position).get("photo") != null) {
                horizontialListViewHreadImg.setImageUrl(url + list.get(position).get("photo")
                        .toString(), AppController.getInstance().getImageLoader());
            }
        }
        assert list != null;
        // "name" must be present on every group; toString is called without a null check.
        horizontialListViewHoreadTv.setText(list.get(position).get("name").toString());
        userProductHolderView.groupViewImg.addView(hreadView);


        // Unchecked cast: "products" must hold a List of Maps. A missing key shows only the
        // header.
        final List<Map<String, Object>> productsData = (List<Map<String, Object>>) list.get(position).get("products");
        if (productsData != null) {
            for (int i = 0; i < productsData.size(); i++) {
                View childView = LayoutInflater.from(context).inflate(R.layout.horizontialproductlistviewitem, null);
                NetworkImageView img = (NetworkImageView) childView.findViewById(R.id.usertao_product_img);
                TextView name = (TextView) childView.findViewById(R.id.usertao_product_name_tv);
                img.setErrorImageResId(R.drawable.liwutao);
                img.setDefaultImageResId(R.drawable.liwutao);
                // Each product must carry "photo", "name", "id" and "shareUrl", or binding this
                // row throws NullPointerException; "pushLink" is read only when the product is
                // tapped.
                img.setImageUrl(url + productsData.get(i).get("photo")
                        .toString(), AppController.getInstance().getImageLoader());
                name.setText(productsData.get(i).get("name").toString());
                // Copied into final locals so the anonymous listener can capture them.
                // productIndex lets it look up "pushLink" at tap time.
                final String id = productsData.get(i).get("id").toString();
                final String shareUrl = productsData.get(i).get("shareUrl").toString();
                final int productIndex = i;
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BuyNowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putString("shareUrl", shareUrl);
                        // isEnjoy is sent as 1 for every product opened from this strip.
                        bundle.putInt("isEnjoy", 1);
                        bundle.putString("url", productsData.get(productIndex).get("pushLink").toString());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                userProductHolderView.groupViewImg.addView(childView);
            }
        }
        return convertView;
    }


    class UserProductHolderView {
        LinearLayout groupViewImg;
    }
}
