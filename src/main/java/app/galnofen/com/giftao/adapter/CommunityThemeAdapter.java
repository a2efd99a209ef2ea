/*
 * Binds a list of BBSThemeInfoBean.DataEntity posts into ListView rows. Each row shows a square
 * thumbnail of the post's first image, the poster's avatar and name, the relative time, the
 * content after FaceConversionUtil has run over it, and the enjoy and comment counts. Tapping the
 * heart sends an add or cancel request through BBSThemeInfoResponseUtil, passing this adapter as
 * the callback and the row position. On success the adapter flips isEnjoy and adjusts the count in
 * the shared list, then redraws; on failure it shows a toast. The list passed to the constructor
 * is kept by reference, so callers change it and then call setCommunityThemeBean.
 */
package app.galnofen.com.giftao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.galnofenListener.GetThemeSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BBSThemeInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.BBSThemeInfoResponseUtil;
import app.galnofen.com.giftao.tools.FaceConversionUtil;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.List;

/**
 * 帖子
 */
public class CommunityThemeAdapter extends BaseAdapter implements GetThemeSuccessOrFiledListener {

    private List<BBSThemeInfoBean.DataEntity> list;
    private Context context;
    /**
     * Reassigned on every getView call, so it holds the holder of whichever row was bound last,
     * not a per-row value.
     */
    public CommunityThemeHolder communityThemeHolder;
    private Activity activity;
    /**
     * Set by a heart click just before its request is sent and read by success to decide whether
     * to add or remove; one field serves every row.
     */
    private boolean isAddEngoy;

    public CommunityThemeAdapter(Context context, List<BBSThemeInfoBean.DataEntity> list, Activity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
    }

    /**
     * Only redraws; the adapter never replaces its list, so callers change the list they passed in
     * before calling this.
     */
    public void setCommunityThemeBean() {
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard view recycling: a holder is built once per inflated row and stored as its tag,
        // and recycled rows fetch it back instead of calling findViewById again.
        if (convertView == null) {
            communityThemeHolder = new CommunityThemeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.communitythemelistviewitem, null);
            communityThemeHolder.communityPhoto = (ImageView) convertView.findViewById(R.id.community_theme_photo_img);
            communityThemeHolder.userPhoto = (CircleImageView) convertView.findViewById(R.id.community_theme_user_photo);
            communityThemeHolder.userName = (TextView) convertView.findViewById(R.id.community_theme_name_tv);
            communityThemeHolder.commTime = (TextView) convertView.findViewById(R.id.community_theme_time);
            communityThemeHolder.commContent = (TextView) convertView.findViewById(R.id.community_theme_content_tv);
            communityThemeHolder.commEngoyImg = (ImageView) convertView.findViewById(R.id.community_theme_love_number_img);
            communityThemeHolder.engoyNumberTv = (TextView) convertView.findViewById(R.id.community_theme_love_number_tv);
            communityThemeHolder.commNumberTv = (TextView) convertView.findViewById(R.id.community_theme_comm_number_tv);
            convertView.setTag(communityThemeHolder);
        } else {
            communityThemeHolder = (CommunityThemeHolder) convertView.getTag();
        }
        // The thumbnail is forced square at half the screen width; a 1080 px wide screen gives 540
        // by 540.
        int photoWith = (int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity);
        ViewGroup.LayoutParams params = communityThemeHolder.communityPhoto.getLayoutParams();
        params.width = photoWith / 2;
        params.height = photoWith / 2;
        communityThemeHolder.communityPhoto.setLayoutParams(params);
        // Only the first image's thumb is loaded, prefixed with BaseData.url, so getImages() must
        // hold at least one entry or get(0) throws.
        Glide.with(context).load(BaseData.url + list.get(position).getImages().get(0).getThumb()).diskCacheStrategy(DiskCacheStrategy.ALL).into(communityThemeHolder.communityPhoto);
        // Default and error drawables are set before the URL so an avatar that is loading or fails
        // shows the app drawable.
        communityThemeHolder.userPhoto.setDefaultImageResId(R.drawable.liwutao);
        communityThemeHolder.userPhoto.setErrorImageResId(R.drawable.liwutao);
        if (list.get(position).getPhoto() != null && !("".equals(list.get(position).getPhoto()))) {
            communityThemeHolder.userPhoto.setImageUrl(BaseData.url + list.get(position).getPhoto(), AppController.getInstance().getImageLoader());
        }
        communityThemeHolder.userName.setText(list.get(position).getNickname());
        communityThemeHolder.commTime.setText(list.get(position).getDateDiff());
        // The raw content goes through FaceConversionUtil, and the resulting SpannableString is
        // what the TextView shows.
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, list.get(position).getContent());
        communityThemeHolder.commContent.setText(spannableString);
        // isEnjoy 0 shows the outline heart and 1 shows the solid one; any other value leaves the
        // image as it was.
        if (list.get(position).getIsEnjoy() == 0) {
            communityThemeHolder.commEngoyImg.setImageResource(R.drawable.heart);
        } else if (1 == list.get(position).getIsEnjoy()) {
            communityThemeHolder.commEngoyImg.setImageResource(R.drawable.solidheart);
        }
        // Concatenating with "" turns the int into text; passing the int to setText directly would
        // be treated as a string resource id.
        communityThemeHolder.engoyNumberTv.setText("" + list.get(position).getEnjoys());
        communityThemeHolder.commNumberTv.setText("" + list.get(position).getComments());
        // A new listener is attached on every bind so that a recycled view acts on the position it
        // currently shows.
        communityThemeHolder.commEngoyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = GetUserInfo.getUserId(context);
                // A non-null, non-empty stored user id counts as logged in.
                if (uid != null && !(uid.equals(""))) {
                    HashMap<String, Object> bbsAddDiscoverCollect = new HashMap<>();
                    bbsAddDiscoverCollect.put("id", list.get(position).getId());
                    bbsAddDiscoverCollect.put("uid", uid);
                    // The current state picks the endpoint: 0 calls getAddThemeFocus and 1 calls
                    // getCancelThemeFocus, and the position comes back in success.
                    if (list.get(position).getIsEnjoy() == 0) {
                        isAddEngoy = true;
                        BBSThemeInfoResponseUtil.getBbsThemeInfoResponseUtil().getAddThemeFoucs(BaseData.getAddThemeFocus, bbsAddDiscoverCollect, CommunityThemeAdapter.this, position);
                    } else if (list.get(position).getIsEnjoy() == 1) {
                        isAddEngoy = false;
                        BBSThemeInfoResponseUtil.getBbsThemeInfoResponseUtil().getAddThemeFoucs(BaseData.getCancelThemeFocus, bbsAddDiscoverCollect, CommunityThemeAdapter.this, position);
                    }
                } else {
                    // Without a user id the click opens ThirdLoginInActivity instead of sending a
                    // request.
                    Intent intent = new Intent(context, ThirdLoginInActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public void success(SuccessOrFiledBean successOrFiledBean, int position) {
        // Uses the direction stored by the last click: with enjoys at 5, an add sets isEnjoy to 1
        // and enjoys to 6, and a cancel sets isEnjoy to 0 and enjoys to 4; notifyDataSetChanged
        // then redraws the heart and count.
        if (isAddEngoy == true) {
            list.get(position).setIsEnjoy(1);
            list.get(position).setEnjoys(list.get(position).getEnjoys() + 1);
        } else {
            list.get(position).setIsEnjoy(0);
            list.get(position).setEnjoys(list.get(position).getEnjoys() - 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public void filed(VolleyError error) {
        // Checks run in order: a timeout first, then no networkResponse (no server reply at all),
        // then any other failure where the server did answer.
        if (error instanceof TimeoutError) {
            Toast.makeText(context, "网络请求超时请检查网络", Toast.LENGTH_SHORT).show();
        } else if (error.networkResponse == null) {
            Toast.makeText(context, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "网络访问失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches the row's child views so getView can rebind them without looking them up again.
     */
    public class CommunityThemeHolder {
        public ImageView communityPhoto;
        public CircleImageView userPhoto;
        public TextView userName;
        public TextView commTime;
        public TextView commContent;
        public ImageView commEngoyImg;
        public TextView engoyNumberTv;
        public TextView commNumberTv;
    }
}
