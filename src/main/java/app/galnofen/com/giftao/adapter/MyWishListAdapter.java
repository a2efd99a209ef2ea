/*
 * Binds wish-list products (MyWishListBean.DataEntity) to mywishlistitem rows: a photo loaded with
 * Glide, the name, note and price, and a heart that reflects isShare. The tag fixed at
 * construction decides whether the heart area appears, and "myFriend" hides it on every row.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.MyWishListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 我的愿望清单
 */

public class MyWishListAdapter extends BaseAdapter {

    private Context context;
    private List<MyWishListBean.DataEntity> dataEntity;
    /**
     * Set once for the adapter's life; only the exact value "myFriend" changes anything, and
     * equals is called on the literal, so null is allowed.
     */
    private String tag;

    public MyWishListAdapter(Context context, List<MyWishListBean.DataEntity> dataEntity, String tag) {
        this.context = context;
        this.dataEntity = dataEntity;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return dataEntity != null ? dataEntity.size(): 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the list size (0 for a null list) for every position.
        return dataEntity != null ? dataEntity.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return dataEntity.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyWishListHoldView wishListHoldView;
        // A row is inflated only when none is recycled; the holder keeps the looked-up views as
        // the row's tag.
        if (convertView == null) {
            wishListHoldView = new MyWishListHoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.mywishlistitem, null);
            wishListHoldView.productImg = (ImageView) convertView.findViewById(R.id.my_wish_product_img);
            wishListHoldView.productName = (TextView) convertView.findViewById(R.id.my_wish_product_name_tv);
            wishListHoldView.productDesc = (TextView) convertView.findViewById(R.id.my_wish_product_desc_tv);
            wishListHoldView.productPrice = (TextView) convertView.findViewById(R.id.my_wish_product_price_tv);
            wishListHoldView.productHreadImg = (ImageView) convertView.findViewById(R.id.my_wish_isshare_img);
            wishListHoldView.showHreadView = (RelativeLayout) convertView.findViewById(R.id.my_wish_show_hread_ll);
            convertView.setTag(wishListHoldView);
        }else {
            wishListHoldView = (MyWishListHoldView) convertView.getTag();
        }

        // The photo path is relative to BaseData.url; DiskCacheStrategy.ALL lets Glide keep both
        // the source and the resized image on disk.
        Glide.with(context).load(BaseData.url +dataEntity.get(position).getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL).into(wishListHoldView.productImg);
        wishListHoldView.productName.setText(dataEntity.get(position).getName());
        wishListHoldView.productDesc.setText(dataEntity.get(position).getNote());
        wishListHoldView.productPrice.setText(dataEntity.get(position).getPrice());
        // isShare 0 shows an empty heart and 1 a filled one; any other value leaves the image of a
        // recycled row.
        if (dataEntity.get(position).getIsShare() == 0){
            wishListHoldView.productHreadImg.setImageResource(R.drawable.heart);
        }else if (dataEntity.get(position).getIsShare() ==1){
            wishListHoldView.productHreadImg.setImageResource(R.drawable.solidheart);
        }
        // Nothing sets the view back to VISIBLE, but since tag never changes, every row of one
        // adapter gets the same visibility and recycled rows cannot mix states.
        if ("myFriend".equals(tag)){
            wishListHoldView.showHreadView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class MyWishListHoldView{
        ImageView productImg;
        TextView productName;
        TextView productDesc;
        TextView productPrice;
        ImageView productHreadImg;
        RelativeLayout showHreadView;
    }
}
