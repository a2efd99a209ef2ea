/*
 * Binds home-screen strategy rows from a list of maps to the home_listview_body_week layout, and
 * lets a logged-in user toggle a heart on each row. Each row's flag ("0"/"1") and count string are
 * not kept in the adapter's own list. They live in two parallel, position-indexed lists held by
 * the GetHomeWeekStrategyCollectAndEngoy singleton, so both must be at least as long as the
 * adapter list. A click sends an add or cancel request through HomeFragmentAllResponseUtil with
 * this adapter as callback and updates the singleton lists at once; success() then redraws rows
 * from them. Without a user id the click opens ThirdLoginInActivity instead.
 */
package app.galnofen.com.giftao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.HomeFragmentAllResponseUtil;
import app.galnofen.com.giftao.tools.AnimationScaleHeart;
import app.galnofen.com.giftao.tools.GetHomeWeekStrategyCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;
import app.galnofen.com.giftao.tools.GetUserInfo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页有新鲜
 */
public class HomeWeekStrategyAdapter extends BaseAdapter implements GetSuccessOrFiledListener,Serializable {
    /**
     * Row data supplied by setStrategyBean; each map is read for the keys "isNew", "img", "name"
     * and "id".
     */
    private List<Map<String, Object>> list;
    private Context context = null;
    /**
     * Used only to measure the screen width that sizes each row's banner.
     */
    private Activity activity = null;

    public HomeWeekStrategyAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference and redraws every row; getCount treats a null list as
     * empty.
     */
    public void setStrategyBean(List<Map<String, Object>> list) {
        this.list = list;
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (list.size() == 0) {
            return null;
        }

        StrategyHolderView holderView;
        // A row is inflated only when the ListView has none to recycle; the holder saves the
        // findViewById lookups and rides along as the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_listview_body_week, null);
            holderView = new StrategyHolderView();

            holderView.networkWeekImageView = (NetworkImageView) view.findViewById(R.id.week_listview_img);
            holderView.bg = (RelativeLayout) view.findViewById(R.id.backg);
            holderView.newGiftImg = (ImageView) view.findViewById(R.id.week_isnew_img);
            holderView.loveImage = (ImageView) view.findViewById(R.id.week_love_img);
            holderView.lovemuch = (TextView) view.findViewById(R.id.week_love_much_tv);
            holderView.name = (TextView) view.findViewById(R.id.week_strategy_describe_tv);
            holderView.relativeLayout = (LinearLayout) view.findViewById(R.id.onclickCollect);
            view.setTag(holderView);
        } else {
            holderView = (StrategyHolderView) view.getTag();
        }

        // Background and image are stretched to full screen width with a height of width / 2.67;
        // on a 1080 px wide screen the minimum height is (int)(1080 / 2.67) = 404 px.
        holderView.bg.setMinimumWidth((int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity));

        holderView.bg.setMinimumHeight((int) (GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity) / 2.67));

        // "isNew" must be an Integer; a value other than 0 or 1 leaves whatever visibility a
        // recycled row already had.
        if ((Integer) (list.get(position).get("isNew")) == 0) {
            holderView.newGiftImg.setVisibility(View.INVISIBLE);
        } else if ((Integer) (list.get(position).get("isNew")) == 1) {
            holderView.newGiftImg.setVisibility(View.VISIBLE);
        }

        holderView.networkWeekImageView.setMinimumWidth((int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity));

        holderView.networkWeekImageView.setMinimumHeight((int) (GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity) / 2.67));

        // Placeholder and error drawables are set on every bind, so the placeholder shows while
        // loading or after a failed request.
        holderView.networkWeekImageView.setErrorImageResId(R.drawable.backgrounds);
        holderView.networkWeekImageView.setDefaultImageResId(R.drawable.backgrounds);

        // With no "img" value the image view keeps the URL it had as a recycled row.
        if(list.get(position).get("img")!=null) {
            holderView.networkWeekImageView.setImageUrl(BaseData.url + list.get(position).get("img").toString(),
                    AppController.getInstance().getImageLoader());
        }

        // "name" must be present, or toString throws NullPointerException.
        holderView.name.setText(list.get(position).get("name").toString());

        // Final copy so the anonymous click listener can reach this row's heart image.
        final StrategyHolderView holder = holderView;

        // The listener is re-set on every bind so a recycled view acts on the current position,
        // not the one it was created for.
        holderView.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String uid = GetUserInfo.getUserId(context);

                HashMap<String, Object> getaddEngoy = new HashMap<String, Object>();
                // Built before the login check, so a missing "id" throws even for a logged-out
                // user.
                getaddEngoy.put("id", list.get(position).get("id").toString());
                getaddEngoy.put("uid", uid);

                // Both a null and an empty user id count as logged out.
                if (uid != null && !uid.equals("")) {
                    // Flag "0": animate the heart, show it filled, send the add request and raise
                    // the count by one. Flag "1": send the cancel request and lower the count by
                    // one. Either way the flag is flipped below, before any server reply arrives.
                    if (GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("0")) {
                        AnimationScaleHeart.upAnimationScale(holder.loveImage);
                        AnimationScaleHeart.downAnimation(holder.loveImage);
                        holder.loveImage.setBackgroundResource(R.drawable.solidheart);
                        HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeCollect(context, BaseData.getStrategyAddEngoy, getaddEngoy, HomeWeekStrategyAdapter.this);
                        GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(), position, true));
                    } else if (GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("1")) {
                        HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeCollect(context, BaseData.getStrategyCancelEngoy, getaddEngoy, HomeWeekStrategyAdapter.this);
                        GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(newList(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(), position, false));
                    }
                    // Must run after the branch above, which reads the old flag; flipping first
                    // would send the opposite request.
                    GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsEngoy(newList(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy(), position));
                }else {
                    Intent intent = new Intent(context, ThirdLoginInActivity.class);
                    context.startActivity(intent);
                }
            }
        });


        // Heart and count come from the singleton lists, so they include clicks made since the
        // data loaded; a flag other than "0" or "1" keeps the recycled background.
        if (GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("0")) {
            holderView.loveImage.setBackgroundResource(R.drawable.heart);
        } else if (GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("1")) {
            holderView.loveImage.setBackgroundResource(R.drawable.solidheart);
        }
        holderView.lovemuch.setText(GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys().get(position));

        return view;
    }

    /**
     * 列表项视图缓存
     */
    class StrategyHolderView {
        RelativeLayout bg;
        NetworkImageView networkWeekImageView;
        ImageView loveImage;
        TextView lovemuch;
        ImageView newGiftImg;
        TextView name;
        LinearLayout relativeLayout;
    }

    /**
     * Returns a copy of list with the "0"/"1" at position flipped, e.g. ["0","1"] with position 0
     * gives ["1","1"]. A value that is neither is not copied, so the result is one shorter and
     * later entries move up a position.
     */
    private List<String> newList(List<String> list, int position) {

        List<String> newLists = new ArrayList<String>();

        for (int i = 0; i < list.size(); i++) {

            if (i == position) {
                if (list.get(position).equals("0")) {
                    newLists.add("1");
                } else if (list.get(position).equals("1")) {

                    newLists.add("0");
                }
            } else {
                newLists.add(list.get(i));
            }

        }

        return newLists;
    }

    /**
     * Returns a copy with the decimal count at position raised or lowered by one, e.g. "7" becomes
     * "8" when isAdd is true; a non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    private List<String> newList(List<String> list, int position, boolean isAdd) {

        List<String> newLists = new ArrayList<String>();

        for (int i = 0; i < list.size(); i++) {

            if (i == position) {

                if (isAdd) {
                    newLists.add(String.valueOf(Integer.valueOf(list.get(position)) + 1));
                } else {
                    newLists.add(String.valueOf(Integer.valueOf(list.get(position)) - 1));
                }
            } else {
                newLists.add(list.get(i));
            }

        }

        return newLists;
    }

    /**
     * 回调成功和失败
     */
    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy) {
        // Only a status of exactly "true" triggers a redraw; the singleton lists were already
        // changed on click, so the redraw just re-reads them.
        if (homeAddEnjoy.status.equals("true")) {
            notifyDataSetChanged();
        }

    }

    /**
     * Failures are ignored, so the flag and count changed on click stay as they are.
     */
    @Override
    public void filed(VolleyError volleyError) {

    }
}
