/*
 * Binds a list of post maps to recycled list rows and sends like/unlike and follow requests from
 * taps on those rows. Each row reads keys such as "photo", "nickName", "title", "time",
 * "comments", "collects", "img" and "isCollect" from its map. A like tap stores the row position
 * and the request direction in fields, then calls BBSFindInfoResponseUtil with this adapter as the
 * callback. success() reads those fields back and hands them to the
 * GetCommunityFindCollectListener. Follow taps go through VolleySendNateWorkUtil and end in toasts
 * from getVolleySuccess/getVolleyFiled. With no stored user id, both taps open
 * ThirdLoginInActivity and send nothing.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.galnofenListener.GetCommunityFindCollectListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.galnofenListener.VolleySendListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.BBSFindInfoResponseUtil;
import app.galnofen.com.giftao.gifttaonetwork.VolleySendNateWorkUtil;
import app.galnofen.com.giftao.tools.FaceConversionUtil;
import app.galnofen.com.giftao.tools.GetPassTime;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.ResolutionJson;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 社区 发现adapter
 */
public class CommunityFindAdapter extends BaseAdapter implements GetSuccessOrFiledListener, VolleySendListener {

    private Context context;
    private List<Map<String, Object>> list;
    /**
     * Prefix joined to a post's relative "photo" path; the post images use BaseData.url instead.
     */
    private String url;
    /**
     * Position of the latest like tap; success() reports whatever value is stored here when the
     * reply arrives.
     */
    private int listPosition;
    private GetCommunityFindCollectListener getCommunityFindCollectListener;
    /**
     * True when the latest like tap sent the add request (isCollect was 0), false when it sent the
     * cancel request; passed on unchanged by success().
     */
    private boolean isAddCOllect = false;

    public CommunityFindAdapter(Context context, List<Map<String, Object>> list, String url,
                                GetCommunityFindCollectListener getCommunityFindCollectListener) {
        super();
        this.context = context;
        this.list = list;
        this.url = url;
        this.getCommunityFindCollectListener = getCommunityFindCollectListener;
    }

    /**
     * Only triggers a redraw; the list reference is held as given, so changes the caller makes to
     * its maps show after this call.
     */
    public void setCommunityFindBean() {
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list yields zero rows, so the ListView renders empty instead of failing.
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
        // ViewHolder pattern: views are looked up once per inflated row and cached in the tag, so
        // recycled rows skip findViewById.
        CommunityFindHolder holder = null;
        if (null == convertView) {
            holder = new CommunityFindHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.communityfindlistviewitem, null);
            holder.contentImgLl = (LinearLayout) convertView.findViewById(R.id.community_find_content_img_ll);
            holder.fristImg = (NetworkImageView) convertView.findViewById(R.id.community_find_frist_img);
            holder.secondImg = (NetworkImageView) convertView.findViewById(R.id.community_find_second_img);
            holder.thridImg = (NetworkImageView) convertView.findViewById(R.id.community_find_thrid_img);
            holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.community_listview_finditem_photo_img);
            holder.nickName = (TextView) convertView.findViewById(R.id.community_find_nickname_tv);
            holder.context = (TextView) convertView.findViewById(R.id.community_find_title_tv);
            holder.times = (TextView) convertView.findViewById(R.id.community_find_time_tv);
            holder.collectImg = (ImageView) convertView.findViewById(R.id.community_find_collect_img);
            holder.collectsNumber = (TextView) convertView.findViewById(R.id.community_find_collect_munch_tv);
            holder.communtityNumber = (TextView) convertView.findViewById(R.id.commcomments);
            holder.focuseImg = (ImageView) convertView.findViewById(R.id.focuse_friend_img);

            convertView.setTag(holder);
        } else {
            holder = (CommunityFindHolder) convertView.getTag();
        }

        // Defaults are reapplied on every bind because a recycled row may carry settings from the
        // post it showed before.
        holder.circleImageView.setErrorImageResId(R.drawable.liwutao);
        holder.circleImageView.setDefaultImageResId(R.drawable.liwutao);
        String urls = GetUserInfo.getPhoto(context);
        if (null == list.get(position).get("photo") || list.get(position).get("photo").equals("")) {
            if (null != urls && urls.length() > 4 && urls.subSequence(0, 4).toString().equals("http")) {
                holder.circleImageView.setImageUrl(urls, AppController.getInstance().getImageLoader());
            } else {
                holder.circleImageView.setImageResource(R.drawable.liwutao);
            }
        } else {
            // A post photo is stored as a relative path, so it is appended to url before loading.
            holder.circleImageView.setImageUrl(url + list.get(position).get("photo").toString(),
                    AppController.getInstance().getImageLoader());
        }


        // A missing nickName leaves the TextView's current text in place.
        if (null != list.get(position).get("nickName")) {
            holder.nickName.setText(list.get(position).get("nickName").toString());
        }
        // The title goes through FaceConversionUtil, whose SpannableString becomes the text;
        // title, time, comments and collects must be present, because toString() on a null value
        // throws NullPointerException.
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, list.get(position).get("title").toString());
        holder.context.setText(spannableString);

        holder.times.setText(GetPassTime.getPassTime().setPassTime(list.get(position).get("time").toString()));
        holder.communtityNumber.setText(list.get(position).get("comments").toString());
        holder.collectsNumber.setText(list.get(position).get("collects").toString());

        // Unchecked cast: "img" must hold a List of strings or be absent.
        List<String> listImg = (List<String>) list.get(position).get("img");
        // 设置图片为空、、、之前时图片的缓存
        if (null == listImg || listImg.size() == 0) {
            holder.fristImg.setVisibility(View.GONE);
            holder.secondImg.setVisibility(View.GONE);
            holder.thridImg.setVisibility(View.GONE);
        } else {
            holder.fristImg.setVisibility(View.INVISIBLE);
            holder.secondImg.setVisibility(View.INVISIBLE);
            holder.thridImg.setVisibility(View.INVISIBLE);
        }

        // Only indexes 0 to 2 have a view, so a post with five images shows its first three.
        for (int i = 0; null != listImg && i < listImg.size(); i++) {
            if (i == 0) {
                holder.fristImg.setVisibility(View.VISIBLE);
                holder.fristImg.setDefaultImageResId(R.drawable.backgrounds);
                holder.fristImg.setErrorImageResId(R.drawable.backgrounds);
                // Image entries are relative paths prefixed with BaseData.url; the placeholder
                // covers both loading and a failed load.
                holder.fristImg.setImageUrl(BaseData.url + listImg.get(i).toString(),
                        AppController.getInstance().getImageLoader());
            } else if (i == 1) {
                holder.secondImg.setVisibility(View.VISIBLE);
                holder.secondImg.setDefaultImageResId(R.drawable.backgrounds);
                holder.secondImg.setErrorImageResId(R.drawable.backgrounds);
                holder.secondImg.setImageUrl(BaseData.url + listImg.get(i).toString(),
                        AppController.getInstance().getImageLoader());
            } else if (i == 2) {
                holder.thridImg.setVisibility(View.VISIBLE);
                holder.thridImg.setDefaultImageResId(R.drawable.backgrounds);
                holder.thridImg.setErrorImageResId(R.drawable.backgrounds);
                holder.thridImg.setImageUrl(BaseData.url + listImg.get(i).toString(),
                        AppController.getInstance().getImageLoader());
            }

        }

        // 点赞 取消 点赞
        holder.collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is saved before the request because the reply reaches success(),
                // which has no other way to know which row was tapped.
                listPosition = position;
                String uid = GetUserInfo.getUserId(context);
                HashMap<String, Object> addOrCancelCollect = new HashMap<String, Object>();
                // An empty or null user id counts as not logged in.
                if (null != uid && !uid.equals("")) {
                    addOrCancelCollect.put("id", list.get(position).get("id"));
                    addOrCancelCollect.put("uid", uid);
                    // isCollect must be an Integer here; the cast unboxes it, so a null value
                    // throws. 0 sends the add request, any other value the cancel request.
                    if ((int) list.get(position).get("isCollect") == 0) {
                        BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil()
                                .GetAddDiscoverCollect(context, BaseData.getAddDiscoverCollect,
                                        addOrCancelCollect, CommunityFindAdapter.this);
                        isAddCOllect = true;
                    } else {
                        BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil()
                                .GetAddDiscoverCollect(context, BaseData.getCancelDiscoverCollect,
                                        addOrCancelCollect, CommunityFindAdapter.this);
                        isAddCOllect = false;
                    }
                } else {
                    // Not logged in: the login screen opens and no request is sent.
                    Intent intent = new Intent(context, ThirdLoginInActivity.class);
                    context.startActivity(intent);
                }

            }
        });

        // Only 1 and 0 set an icon; any other value leaves whichever icon the recycled row showed
        // last.
        if ((int) list.get(position).get("isCollect") == 1) {
            holder.collectImg.setImageResource(R.drawable.solidheart);
        } else if ((int) list.get(position).get("isCollect") == 0) {
            holder.collectImg.setImageResource(R.drawable.heart);
        }

        holder.focuseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post's "sender" is sent as the user to follow.
                setNateFindFriend(list.get(position).get("sender").toString());
            }
        });


        return convertView;
    }

    /**
     * Sends a follow request with fid as the followed user and uid as the current user, or opens
     * the login screen when no user id is stored.
     */
    private void setNateFindFriend(String findId) {
        String uid = GetUserInfo.getUserId(context);
        if (null != uid && !uid.equals("")) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("fid", findId);
            map.put("uid", uid);
            VolleySendNateWorkUtil.getVolleySendNateWorkUtil()
                    .getVolleySendNateWork(BaseData.getMyWishFocus, map, CommunityFindAdapter.this);
        } else {
            Intent intent = new Intent(context, ThirdLoginInActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void getVolleySuccess(JSONObject jsonObject) {
        // Follow replies are logged in full before the status is checked.
        Log.e("jsonObject", jsonObject.toString());
        // ResolutionJson.setStatus decides whether the follow succeeded; the result is only shown
        // as a toast and changes no row data.
        if (ResolutionJson.setStatus(jsonObject.toString())) {
            Toast.makeText(context, "关注成功！",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, "关注失败！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getVolleyFiled(VolleyError volleyError) {
        // A timeout and a failure with no network response get the same connection toast; a server
        // reply with an error status is only logged with its status code.
        if (volleyError instanceof TimeoutError) {
            Toast.makeText(context, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        } else if (volleyError.networkResponse == null) {
            Toast.makeText(context, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        } else {
            Log.e("AdviceFeedBackActivity", "response error code :"
                    + volleyError.networkResponse.statusCode);
        }
    }

    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy) {
        // Only the exact status "true" reaches the listener; any other status is ignored without a
        // message.
        if ("true".equals(homeAddEnjoy.status)) {
            getCommunityFindCollectListener.onclickCollect(isAddCOllect, listPosition);
        }
    }

    @Override
    public void filed(VolleyError error) {
        // Any failed like or unlike request shows the same toast, and the row keeps its old state.
        Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the views of one row so that getView can rebind them without searching the layout
     * again.
     */
    public class CommunityFindHolder {
        public LinearLayout contentImgLl;

        public NetworkImageView fristImg;
        public NetworkImageView secondImg;
        public NetworkImageView thridImg;

        public CircleImageView circleImageView;
        public TextView nickName;
        public TextView context;
        public TextView times;
        public TextView communtityNumber;
        public TextView collectsNumber;
        public ImageView collectImg;
        public ImageView focuseImg;
    }
}
