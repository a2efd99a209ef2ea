/*
 * Display-only ListView adapter for rows stored as string-keyed maps (logo, name, createTime,
 * content, photoFrist, photoSecond, photoThrid, enjoys, comments). Each row is inflated from
 * holdproductitem and uses the view-holder pattern. Images are Volley NetworkImageViews loading
 * BaseData.url plus the stored path through AppController's shared ImageLoader. No click handling
 * is attached.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;
import java.util.Map;

public class HoldeProductAdapter extends BaseAdapter {

    private List<Map<String, Object>> list;
    private Context context;

    public HoldeProductAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the list size for every position, so the id does not tell rows apart.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotHoldProducts hotProducts;
        // A holder is built once per inflated row and kept as its tag; recycled rows reuse it
        // instead of calling findViewById again.
        if (convertView == null) {
            hotProducts = new HotHoldProducts();
            convertView = LayoutInflater.from(context).inflate(R.layout.holdproductitem, null);
            hotProducts.userImg = (CircleImageView) convertView.findViewById(R.id.holdproduct_user_img);
            hotProducts.userName = (TextView) convertView.findViewById(R.id.holdproduct_name_tv);
            hotProducts.timeTv = (TextView) convertView.findViewById(R.id.holdproduct_time_tv);
            hotProducts.contentTv = (TextView) convertView.findViewById(R.id.holdproduct_content_tv);
            hotProducts.fristImg = (NetworkImageView) convertView.findViewById(R.id.holdproduct_content_frist_img);
            hotProducts.secondImg = (NetworkImageView) convertView.findViewById(R.id.holdproduct_content_second_img);
            hotProducts.thirdImg = (NetworkImageView) convertView.findViewById(R.id.holdproduct_content_third_img);
            hotProducts.engoyImg = (ImageView) convertView.findViewById(R.id.holdproduct_hread_img);
            hotProducts.engoyTv = (TextView) convertView.findViewById(R.id.holdproduct_number_hread_tv);
            hotProducts.commImg = (ImageView) convertView.findViewById(R.id.holdproduct_comm_img);
            hotProducts.commTv = (TextView) convertView.findViewById(R.id.holdproduct_number_comm_tv);
            convertView.setTag(hotProducts);
        } else {
            hotProducts = (HotHoldProducts) convertView.getTag();
        }
        // Default and error drawables are set before the URL so a loading or failed avatar shows
        // the app drawable.
        hotProducts.userImg.setDefaultImageResId(R.drawable.liwutao);
        hotProducts.userImg.setErrorImageResId(R.drawable.liwutao);
        hotProducts.userImg.setImageUrl(BaseData.url + list.get(position).get("logo"), AppController.getInstance().getImageLoader());
        // toString means the name, createTime and content keys must be present and non-null, or
        // this throws a NullPointerException.
        hotProducts.userName.setText(list.get(position).get("name").toString());
        hotProducts.timeTv.setText(list.get(position).get("createTime").toString());
        hotProducts.contentTv.setText(list.get(position).get("content").toString());
        // Up to three photos are shown, each only when its key holds a value; the others are
        // hidden.
        if (list.get(position).get("photoFrist") != null) {
            hotProducts.fristImg.setVisibility(View.VISIBLE);
            hotProducts.fristImg.setDefaultImageResId(R.drawable.liwutao);
            hotProducts.fristImg.setErrorImageResId(R.drawable.liwutao);
            hotProducts.fristImg.setImageUrl(BaseData.url + list.get(position).get("photoFrist"), AppController.getInstance().getImageLoader());
        } else {
            // GONE frees the photo's space; it also has to be set explicitly because a recycled
            // row may still show a photo made visible for an earlier item.
            hotProducts.fristImg.setVisibility(View.GONE);
        }
        if (list.get(position).get("photoSecond") != null) {
            hotProducts.secondImg.setVisibility(View.VISIBLE);
            hotProducts.secondImg.setDefaultImageResId(R.drawable.liwutao);
            hotProducts.secondImg.setErrorImageResId(R.drawable.liwutao);
            hotProducts.secondImg.setImageUrl(BaseData.url + list.get(position).get("photoSecond"), AppController.getInstance().getImageLoader());
        } else {
            // As with the first photo, a recycled row would otherwise keep showing an earlier
            // item's second image.
            hotProducts.secondImg.setVisibility(View.GONE);
        }
        if (list.get(position).get("photoThrid") != null) {
            hotProducts.thirdImg.setVisibility(View.VISIBLE);
            hotProducts.thirdImg.setDefaultImageResId(R.drawable.liwutao);
            hotProducts.thirdImg.setErrorImageResId(R.drawable.liwutao);
            hotProducts.thirdImg.setImageUrl(BaseData.url + list.get(position).get("photoThrid"), AppController.getInstance().getImageLoader());
        } else {
            // Hiding the third slot here completes the rule that only photos whose keys hold
            // values stay on screen.
            hotProducts.thirdImg.setVisibility(View.GONE);
        }
        // The counts are shown through toString, so any stored type works, but a missing enjoys or
        // comments key throws.
        hotProducts.engoyTv.setText(list.get(position).get("enjoys").toString());
        hotProducts.commTv.setText(list.get(position).get("comments").toString());
        return convertView;

    }

    /**
     * Holds every child view of one row; engoyImg and commImg are looked up but never changed by
     * getView.
     */
    class HotHoldProducts {
        CircleImageView userImg;
        TextView userName;
        TextView timeTv;
        TextView contentTv;
        NetworkImageView fristImg;
        NetworkImageView secondImg;
        NetworkImageView thirdImg;
        ImageView engoyImg;
        TextView engoyTv;
        ImageView commImg;
        TextView commTv;
    }
}
