/*
 * Shows a user's collected community posts from a list of maps. Each row has an avatar, a
 * nickname, an emoji-converted title, elapsed-time text, comment and collect counts, and a strip
 * of post images. The adapter reads the list passed to its constructor in place, so callers change
 * that list and then call setCommunityFindBean to redraw. Image paths are relative and get the url
 * given at construction as a prefix. The delete icon in the shared row layout is hidden here.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.tools.FaceConversionUtil;
import app.galnofen.com.giftao.tools.GetPassTime;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 */
public class MyCommCollectAdapter extends BaseAdapter {
    private List<Map<String, Object>> list;
    private Context context = null;
    /**
     * Base URL put in front of "photo" and of every entry in "img".
     */
    private String url;

    public MyCommCollectAdapter(Context context, List<Map<String, Object>> list, String url) {
        this.context = context;
        this.list = list;
        this.url = url;
    }

    /**
     * Only redraws; any data change must already be made on the list passed to the constructor.
     */
    public void setCommunityFindBean() {
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position gets the same id, the current list size.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommunityFindHolder holder;
        if (convertView == null) {
            holder = new CommunityFindHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.userfindlistviewitem, null);
            holder.groupViewImg = (LinearLayout) convertView.findViewById(R.id.community_find_content_img_lls);
            holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.community_listview_finditem_photo_imgs);//用户头像
            holder.nickName = (TextView) convertView.findViewById(R.id.community_find_nickname_tvs);//用户昵名
            holder.context = (TextView) convertView.findViewById(R.id.community_find_title_tvs);//用户内容
            holder.times = (TextView) convertView.findViewById(R.id.community_find_time_tvs);//发布时间
            holder.collects = (ImageView) convertView.findViewById(R.id.community_find_collect_imgs);//用户收藏
            holder.collectsNumber = (TextView) convertView.findViewById(R.id.community_find_collect_munch_tvs);//用户收藏数量
            holder.communtityNumber = (TextView) convertView.findViewById(R.id.commcommentss);//评论
            holder.deleteDisImg = (ImageView) convertView.findViewById(R.id.deletedis_img);//删除

            convertView.setTag(holder);
        } else {
            holder = (CommunityFindHolder) convertView.getTag();
        }

        // Placeholder and error drawables are reset on every bind because the view may be
        // recycled.
        holder.circleImageView.setErrorImageResId(R.drawable.liwutao);
        holder.circleImageView.setDefaultImageResId(R.drawable.liwutao);

        // A missing photo shows the local drawable directly instead of loading a URL.
        if (list.get(position).get("photo") != null) {
            holder.circleImageView.setImageUrl(url + list.get(position).get("photo").toString(), AppController.getInstance().getImageLoader());

        } else {
            holder.circleImageView.setImageResource(R.drawable.liwutao);
        }

        // With no nickname a recycled row keeps its previous text.
        if (list.get(position).get("nickName") != null) {
            holder.nickName.setText(list.get(position).get("nickName").toString());
        }

        // "title", "time", "comments" and "collects" are required; a missing one throws
        // NullPointerException on toString.
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, list.get(position).get("title").toString());
        holder.context.setText(spannableString);

        // The raw "time" string is passed to GetPassTime, and its result is shown instead of the
        // stored value.
        holder.times.setText(GetPassTime.getPassTime().setPassTime(list.get(position).get("time").toString()));
        holder.communtityNumber.setText(list.get(position).get("comments").toString());

        holder.collectsNumber.setText(list.get(position).get("collects").toString());

        // "img" must be a List<String>; a null value throws at size().
        List<String> listImg = (List<String>) list.get(position).get("img");

        // Clearing first is needed because a recycled row still holds the previous post's images,
        // which would otherwise pile up. Each image is then inflated as a fresh child view.
        holder.groupViewImg.removeAllViews();

        for (int i = 0; i < listImg.size(); i++) {

            View childView= LayoutInflater.from(context).inflate(R.layout.communityfindcontentimg, null);

            NetworkImageView img= (NetworkImageView) childView.findViewById(R.id.community_Horizontal_content_img);

            img.setErrorImageResId(R.drawable.liwutao);
            img.setDefaultImageResId(R.drawable.liwutao);
            img.setImageUrl(url+listImg.get(i), AppController.getInstance().getImageLoader());

            holder.groupViewImg.addView(childView);

        }

        // Hidden on every bind, so collected posts offer no delete action.
        holder.deleteDisImg.setVisibility(View.GONE);

        return convertView;
    }

    public class CommunityFindHolder {
        public CircleImageView circleImageView;
        public TextView nickName;
        public TextView context;
        public TextView collectsNumber;
        public ImageView collects;
        public LinearLayout groupViewImg;
        public TextView times;
        public TextView communtityNumber;
        public ImageView deleteDisImg;
    }
}
