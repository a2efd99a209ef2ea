/*
 * Binds comment rows to a layout with a round avatar, nickname, time and text. Each row is a map
 * keyed "photo", "nickName", "time" and "content". An avatar path is joined to BaseData.url and
 * loaded through the app-wide image loader. The content string passes through FaceConversionUtil,
 * and the SpannableString it returns is what the row shows. Rows reuse their views through a
 * holder kept in the view's tag.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.tools.FaceConversionUtil;
import app.galnofen.com.giftao.view.CircleImageView;

import java.util.List;
import java.util.Map;

/**
 * 礼物攻略的网友评论
 */
public class StrategyCommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * One map per comment; "time" and "content" must be present, since getView calls toString on
     * them with no null check.
     */
    private List<Map<String, Object>> list;

    public StrategyCommentAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Requests a redraw after the shared comment list has been changed.
     */
    public void setStrategyCommunityBean() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public Object getItem(int position) {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StrategyCommunityHolderView strategyCommunityHolderView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.strategy_comment_detail_item, null);
            strategyCommunityHolderView = new StrategyCommunityHolderView();
            strategyCommunityHolderView.photo = (CircleImageView) convertView.findViewById(R.id.strategy_comment_detail_item_photo_img);
            strategyCommunityHolderView.nickName = (TextView) convertView.findViewById(R.id.strategy_comment_detail_item_nickname_tv);
            strategyCommunityHolderView.time = (TextView) convertView.findViewById(R.id.strategy_comment_detail_item_time_tv);
            strategyCommunityHolderView.content = (TextView) convertView.findViewById(R.id.strategy_comment_detail_item_content_tv);
            convertView.setTag(strategyCommunityHolderView);
        } else {
            strategyCommunityHolderView = (StrategyCommunityHolderView) convertView.getTag();
        }
        // Fallback images are set before any URL so a pending or failed load shows the bundled
        // drawable.
        strategyCommunityHolderView.photo.setErrorImageResId(R.drawable.liwutao);
        strategyCommunityHolderView.photo.setDefaultImageResId(R.drawable.liwutao);
        // A URL is set only when "photo" is non-null and not equal to ""; e.g. "u/1.png" loads
        // BaseData.url + "u/1.png".
        if (list.get(position).get("photo") != null) {
            if (!(list.get(position).get("photo").toString() == null ||
                    list.get(position).get("photo").equals(""))) {
                strategyCommunityHolderView.photo.setImageUrl(BaseData.url + list.get(position).get("photo").toString(),
                        AppController.getInstance().getImageLoader());
            }
        }
        // A missing nickname falls back to a fixed display name.
        if (list.get(position).get("nickName") != null
                && list.get(position).get("nickName").toString() != null) {
            strategyCommunityHolderView.nickName.setText(list.get(position).get("nickName")
                    .toString());
        } else {
            strategyCommunityHolderView.nickName.setText("GALNOFEN");
        }
        strategyCommunityHolderView.time.setText(list.get(position).get("time").toString());
        strategyCommunityHolderView.content.setText("");
        // 解析出已经编辑的文本
        SpannableString spannableString = FaceConversionUtil.getInstace()
                .getExpressionString(context, list.get(position).get("content").toString());
        strategyCommunityHolderView.content.setText(spannableString);
        return convertView;
    }

    /**
     * Kept in the row's tag; fields are public but only this adapter fills them.
     */
    class StrategyCommunityHolderView {
        public CircleImageView photo;
        public TextView nickName;
        public TextView time;
        public TextView content;
    }
}
