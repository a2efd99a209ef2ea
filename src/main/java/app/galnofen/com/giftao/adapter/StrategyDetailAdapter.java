/*
 * Binds product maps ("name", "desc", "photo", "price") to rows with a rank badge, a square
 * product image, text and price. Tapping the image opens a large preview. Each photo path is
 * joined to the base url given to the constructor. The image side is computed from the screen
 * width of the activity stored by setStrategyDetailBean, and that activity is null until the first
 * call. Rows reuse their views through a holder kept in the view's tag.
 */
package app.galnofen.com.giftao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.tools.DialogImageUtil;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;
import java.util.Map;

/**
 * 分类详细信息里面的2级商品列表
 */
public class StrategyDetailAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    /**
     * Prefix for every image URL; the full URL is this string followed by the item's "photo"
     * value.
     */
    private String url = null;
    private Activity activity;
    /**
     * Rank badges for positions 0 to 9, picked by row position.
     */
    private int[] indexImg = {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f
            , R.drawable.g, R.drawable.h, R.drawable.i, R.drawable.j};

    public StrategyDetailAdapter(Context context, List<Map<String, Object>> list, String url) {
        this.context = context;
        this.list = list;
        this.url = url;
    }

    /**
     * Stores the activity used for the screen-width lookup, then redraws.
     */
    public void setStrategyDetailBean(Activity activity) {
        this.activity = activity;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolederView holederView = null;
        if (convertView == null) {
            holederView = new HolederView();
            convertView = LayoutInflater.from(context).inflate(R.layout.stratgyinfoitem, null);
            holederView.name = (TextView) convertView.findViewById(R.id.strategyinfo_name_tv);
            holederView.desc = (TextView) convertView.findViewById(R.id.strategy_desc_tv);
            holederView.photo = (NetworkImageView) convertView.findViewById(R.id.strategyinfo_photo_img);
            // Square side is screen width minus 270 pixels; e.g. a 1080-pixel-wide screen gives
            // 810 by 810. It is set only when a row is first inflated, so recycled rows keep the
            // size they were created with.
            int maxWidth = (int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity) - 270;
            holederView.photo.setMinimumWidth(maxWidth);
            holederView.photo.setMinimumHeight(maxWidth);
            holederView.photo.setMaxWidth(maxWidth);
            holederView.photo.setMaxHeight(maxWidth);
            holederView.index = (ImageView) convertView.findViewById(R.id.strategyinfo_index_tv);
            holederView.price = (TextView) convertView.findViewById(R.id.stratefyinfo_money_tv);
            holederView.detail = (ImageView) convertView.findViewById(R.id.stratefyinfo_datil_btn);
            convertView.setTag(holederView);
        } else {
            holederView = (HolederView) convertView.getTag();
        }
        // The index badge comes from a fixed ten-entry table; rows from position 10 on have no
        // badge.
        holederView.index.setBackgroundResource(position < indexImg.length ? indexImg[position] : 0);
        // A position past the end of the list binds nothing and returns null instead of a row.
        if (position >= list.size()) {
            convertView = null;
        } else {
            // Name and desc are each set only when present; a missing one leaves the TextView's
            // current text unchanged.
            if (list.get(position) != null) {
                if (list.get(position).get("name") != null) {
                    holederView.name.setText(list.get(position).get("name").toString());
                }
            }
            if (list.get(position) != null) {
                if (list.get(position).get("desc") != null) {
                    holederView.desc.setText(list.get(position).get("desc").toString());
                }
            }
            // Placeholder and error images, and the URL, are set on every bind because recycled
            // views carry over previous settings.
            holederView.photo.setDefaultImageResId(R.drawable.liwutao);
            holederView.photo.setErrorImageResId(R.drawable.liwutao);
            if (list.get(position) != null) {
                if (list.get(position).get("photo") != null) {
                    holederView.photo.setImageUrl(url + list.get(position).get("photo")
                            .toString(), AppController.getInstance().getImageLoader());
                } else {
                    // With Volley's NetworkImageView a null URL cancels any pending load and shows
                    // the default image, so a reused row drops the previous product's picture.
                    holederView.photo.setImageUrl(null, AppController.getInstance().getImageLoader());
                }
            }
            if (list.get(position) != null) {
                if (list.get(position).get("price") != null) {
                    // The price follows a fixed label; e.g. price 99 shows "价格:99".
                    holederView.price.setText("价格:" + list.get(position).get("price")
                            .toString());
                }
            }
            //打开商品的大图预览
            holederView.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads "photo" at click time; an item without one has no preview.
                    if (list.get(position).get("photo") != null) {
                        String dialogUrl = url + list.get(position).get("photo").toString();
                        // The dialog helper gets the context and the full image URL; the adapter
                        // keeps no reference to it.
                        new DialogImageUtil(context, dialogUrl);
                    }
                }
            });
        }

        return convertView;
    }


    /**
     * View references looked up once per inflated row and kept in its tag.
     */
    class HolederView {
        TextView name;
        TextView desc;
        NetworkImageView photo;
        ImageView index;
        TextView price;
        ImageView detail;
    }

}
