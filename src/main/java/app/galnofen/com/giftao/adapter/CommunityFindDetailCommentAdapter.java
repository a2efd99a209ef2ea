/*
 * Renders a post's comment threads, where each outer list entry is one thread. Element 0 is the
 * top comment, shown with photo, nickname, relative time and content run through
 * FaceConversionUtil. Elements 1 and onward are inflated as plain text rows inside contentOtherLl.
 * Every thread must be non-empty, because each bind reads get(0).
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.gifttaobeanall.BBSUserCommentBean;
import app.galnofen.com.giftao.tools.FaceConversionUtil;
import app.galnofen.com.giftao.tools.GetPassTime;
import app.galnofen.com.giftao.view.CircleImageView;

import java.util.List;

/**
 * 社区 发现详情中评论列表
 */
public class CommunityFindDetailCommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Outer list: one entry per thread; inner list: top comment first, then its replies in display
     * order.
     */
    private List<List<BBSUserCommentBean.DataEntity>> list;
    private String url;

    public CommunityFindDetailCommentAdapter(Context context, List<List<BBSUserCommentBean.DataEntity>> list, String url) {
        super();
        this.context = context;
        this.url = url;
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public long getItemId(int position) {
        return list.size();
    }

    public Object getItem(int position) {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommunityFindDetailCommentHolderView holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.communityfinddetailcommentitem, null);
            holder = new CommunityFindDetailCommentHolderView();
            holder.photo = (CircleImageView) convertView.findViewById(R.id.community_find_detail_comment_photo_img);
            holder.nickName = (TextView) convertView.findViewById(R.id.community_find_detail_comment_nickname_tv);
            holder.time = (TextView) convertView.findViewById(R.id.community_find_detail_comment_time_tv);
            holder.content = (TextView) convertView.findViewById(R.id.community_find_detail_comment_content_tv);
            holder.contentOtherLl = (LinearLayout) convertView.findViewById(R.id.community_detail_huifu_ll);
            convertView.setTag(holder);
        } else {
            holder = (CommunityFindDetailCommentHolderView) convertView.getTag();
        }

        // Reset on each bind so a recycled row never keeps the previous thread's settings.
        holder.photo.setErrorImageResId(R.drawable.liwutao);
        holder.photo.setDefaultImageResId(R.drawable.liwutao);

        // Without a photo path the URL is cleared, so the view shows the default image set just
        // above.
        if (null != list.get(position).get(0).getPhoto() && null != list.get(position).get(0).getPhoto()
                && !"".equals(list.get(position).get(0).getPhoto())) {
            holder.photo.setImageUrl(url+list.get(position).get(0).getPhoto(),AppController.getInstance().getImageLoader());
        } else {
            holder.photo.setImageUrl(null, AppController.getInstance().getImageLoader());
        }

        // A null nickname shows a fixed fallback name instead of keeping the recycled row's text.
        if (null != list.get(position).get(0).getNickname() && null != list.get(position).get(0).getNickname()) {
            holder.nickName.setText(list.get(position).get(0).getNickname());
        } else {
            holder.nickName.setText("GALNOFEN");
        }

        String time = list.get(position).get(0).getTime();
        // The raw time string from the top comment is passed to GetPassTime to produce the
        // displayed relative time.
        holder.time.setText(GetPassTime.getPassTime().setPassTime(time));
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, list.get(position).get(0).getContent());
        holder.content.setText(spannableString);

        // A thread with only its top comment hides the reply area completely.
        if (list.get(position).size() <= 1) {
            holder.contentOtherLl.setVisibility(View.GONE);
        } else {
            holder.contentOtherLl.setVisibility(View.VISIBLE);
            // Clearing first matters because rows are recycled: without it, a row that showed a
            // two-reply thread and is then bound to a one-reply thread would show all three.
            holder.contentOtherLl.removeAllViews();
            // Starts at 1 because element 0 is already shown above; a thread of 3 entries inflates
            // 2 reply rows.
            for (int i = 1; i < list.get(position).size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.communitydetailitemcontent, null);
                holder.contentOtherLl.addView(view);
                TextView tv = (TextView) view.findViewById(R.id.community_detail_item_centent);
                // Reply rows show only the content text, with no photo, name or time.
                tv.setText(list.get(position).get(i).getContent());
            }
        }

        return convertView;
    }

    class CommunityFindDetailCommentHolderView {
        public CircleImageView photo;
        public TextView nickName;
        public TextView time;
        public TextView content;
        public LinearLayout contentOtherLl;
    }
}
