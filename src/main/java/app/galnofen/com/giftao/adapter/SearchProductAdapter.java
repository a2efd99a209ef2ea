/*
 * Shows product search results as image cards with a name. The adapter starts empty;
 * setSearchProductBean supplies the list and triggers a redraw. Image URLs are the prefix given at
 * construction plus each item's "photo" value. Tapping a card that has a photo opens
 * BuyNowActivity, passing the item's "id", "shareUrl" and "pushLink" values as bundle extras "id",
 * "shareUrl" and "url".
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
import app.galnofen.com.giftao.activity.BuyNowActivity;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;
import java.util.Map;

public class SearchProductAdapter extends BaseAdapter {
    private Context context;
    /**
     * Prefix joined in front of each item's "photo" value to build its image URL.
     */
    private String url;
    private List<Map<String,Object>> list;
    /**
     * Used only to read the screen width for sizing the image.
     */
    private Activity activity;

    public SearchProductAdapter(Context context, String url,Activity activity){
        this.context=context;
        this.url=url;
        this.activity=activity;
    }

    /**
     * Replaces the whole list and redraws; passing null empties the view, because getCount then
     * returns 0.
     */
    public void setSearchProductBean(List<Map<String,Object>> list){
        this.list=list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotProducts hotProducts;
        if (convertView==null){
            hotProducts=new HotProducts();
            convertView=LayoutInflater.from(context).inflate(R.layout.searchproductitem,null);
            hotProducts.hotProduct=(NetworkImageView)convertView.findViewById(R.id.hotproduct_imgvs);
            hotProducts.hotName=(TextView)convertView.findViewById(R.id.hotproduct_name_tvs);
            convertView.setTag(hotProducts);
        }else{
            hotProducts=(HotProducts)convertView.getTag();
        }
        // The cast applies to (width - 100f) before integer division by two, e.g. width 1080 gives
        // 980 / 2 = 490, and width 1081 also gives 490.
        hotProducts.hotProduct.setMinimumHeight((int)(GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity)-100f)/2);


        // Placeholders are reset on every bind so a recycled cell never keeps an image it had for
        // another product.
        hotProducts.hotProduct.setErrorImageResId(R.drawable.liwutao);
        hotProducts.hotProduct.setDefaultImageResId(R.drawable.liwutao);
        // "name" must be non-null for every item, since toString() is called on it.
        hotProducts.hotName.setText(list.get(position).get("name").toString());
        // The image URL and the click target are set only when a photo is present; otherwise a
        // recycled row drops the ones it had.
        if (list.get(position).get("photo")!=null){
            // Shares the AppController image loader, so repeated searches can reuse images already
            // cached.
            hotProducts.hotProduct.setImageUrl(url+list.get(position).get("photo").toString(), AppController.getInstance().getImageLoader());
            hotProducts.hotProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list and position are read when the tap happens, so the extras come from
                    // whatever list the adapter holds at that time.
                    Intent intent = new Intent(context, BuyNowActivity.class);
                    Bundle bundle = new Bundle();
                    // All three values go through toString(), so an item with a photo must also
                    // have non-null "id", "shareUrl" and "pushLink" entries.
                    bundle.putString("id", list.get(position).get("id").toString());
                    bundle.putString("shareUrl", list.get(position).get("shareUrl").toString());
                    bundle.putString("url", list.get(position).get("pushLink").toString());

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            // With Volley's NetworkImageView, a null URL cancels any pending load and shows the
            // default drawable.
            hotProducts.hotProduct.setImageUrl(null, AppController.getInstance().getImageLoader());
            hotProducts.hotProduct.setOnClickListener(null);
        }

        return convertView;
    }
    /**
     * Holds the image and name views of one search card.
     */
    class HotProducts{

        public NetworkImageView hotProduct;
        public TextView hotName;
    }
}
