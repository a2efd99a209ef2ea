/*
 * Shows a post's image paths in square NetworkImageViews, each a quarter of the screen width wide,
 * and passes the tapped position to GetCommFindDdetailOnclickImgIndex. Paths are relative and
 * prefixed with url, and the screen width comes from the Activity passed to the constructor.
 */
package app.galnofen.com.giftao.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetCommFindDdetailOnclickImgIndex;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * 社区 发现中的内容部分 图片
 */
public class CommunityFindContentImgAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private String url;
    private GetCommFindDdetailOnclickImgIndex getCommFindDdetailOnclickImgIndex;
    private Activity activity;

    public CommunityFindContentImgAdapter(GetCommFindDdetailOnclickImgIndex getCommFindDdetailOnclick,
                                          Context context, List<String> list, String url, Activity activity) {
        super();
        this.context = context;
        this.list = list;
        this.url = url;
        this.getCommFindDdetailOnclickImgIndex = getCommFindDdetailOnclick;
        this.activity = activity;
    }

    public int getCount() {
        // A null list yields zero cells.
        return list == null ? 0 : list.size();
    }

    public long getItemId(int position) {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommunityFindContentImgHolderView holder;
        if (null == convertView) {
            holder = new CommunityFindContentImgHolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.communityfinddetailcontentimg, null);
            holder.img = (NetworkImageView) convertView.findViewById(R.id.community_Horizontal_content_img);
            convertView.setTag(holder);
        } else {
            holder = (CommunityFindContentImgHolderView) convertView.getTag();
        }
        // Recomputed on every bind: a 1080-px-wide screen gives 270 x 270 cells, and integer
        // division drops any remainder, so 1081 px also gives 270.
        int widths = (int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity);
        ViewGroup.LayoutParams lp = holder.img.getLayoutParams();
        lp.width = widths / 4;
        lp.height = widths / 4;

        // Assigning the params again makes the new size take effect on the view.
        holder.img.setLayoutParams(lp);


        holder.img.setErrorImageResId(R.drawable.backgrounds);
        holder.img.setDefaultImageResId(R.drawable.backgrounds);
        // Placeholder and error drawables are set before the URL so they apply to this load.
        holder.img.setImageUrl(url + list.get(position), AppController.getInstance().getImageLoader());


        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position captured at bind time is what the listener gets, so it
                // matches the index in the path list.
                getCommFindDdetailOnclickImgIndex.indextImg(position);
            }
        });
        return convertView;
    }

    class CommunityFindContentImgHolderView {
        public NetworkImageView img;
    }
}
