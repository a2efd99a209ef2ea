/*
 * Shows strategy articles as banner rows, each with a name, a new-item badge and a heart with an
 * enjoy count, and lets a logged-in user toggle the heart. Row content comes from the list of
 * maps. The heart state and the count come from two parallel string lists held by
 * GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy(), indexed by the same position, so
 * those lists must be at least as long as the row list. A tap sends an add or cancel request with
 * this adapter as the callback and updates the shared lists at once. The view redraws when the
 * server reports success.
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
import app.galnofen.com.giftao.tools.GetProjectDetailCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;
import app.galnofen.com.giftao.tools.GetUserInfo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectStrategyAdapter extends BaseAdapter implements GetSuccessOrFiledListener, Serializable {
    private Context context;
    private List<Map<String, Object>> list;
    private Activity activity;

    public ProjectStrategyAdapter(Context context, List<Map<String, Object>> list, Activity activity) {
        this.context = context;
        this.list = list;
        this.activity = activity;
    }

    /**
     * Takes no data itself; callers that have changed the row list or the shared heart lists use
     * it to force a redraw.
     */
    public void setStrategyBean() {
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
        StrategyHolderView strategyHolderView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_listview_body_week,
                    null);
            strategyHolderView = new StrategyHolderView();
            strategyHolderView.networkWeekImageView = (NetworkImageView) convertView.findViewById(R.id.week_listview_img);
            strategyHolderView.bg = (RelativeLayout) convertView.findViewById(R.id.backg);
            strategyHolderView.newGiftImg = (ImageView) convertView.findViewById(R.id.week_isnew_img);
            strategyHolderView.loveImage = (ImageView) convertView.findViewById(R.id.week_love_img);
            strategyHolderView.lovemuch = (TextView) convertView.findViewById(R.id.week_love_much_tv);
            strategyHolderView.name = (TextView) convertView.findViewById(R.id.week_strategy_describe_tv);
            strategyHolderView.relativeLayout = (LinearLayout) convertView.findViewById(R.id.onclickCollect);
            convertView.setTag(strategyHolderView);
        } else {
            strategyHolderView = (StrategyHolderView) convertView.getTag();
        }

        // isNew must hold an Integer. 0 hides the badge but keeps its space, 1 shows it, and any
        // other value leaves the visibility from the recycled row.
        if (((Integer) list.get(position).get("isNew")) == 0) {
            strategyHolderView.newGiftImg.setVisibility(View.INVISIBLE);
        } else if (((Integer) list.get(position).get("isNew")) == 1) {
            strategyHolderView.newGiftImg.setVisibility(View.VISIBLE);
        }
        // The banner is the full width wide and width / 2.67 tall. For example, 1080 gives a
        // minimum height of 404 after truncation.
        strategyHolderView.bg.setMinimumWidth((int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity));
        strategyHolderView.bg.setMinimumHeight((int) (GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity) / 2.67));
        strategyHolderView.networkWeekImageView.setErrorImageResId(R.drawable.backgrounds);
        strategyHolderView.networkWeekImageView.setDefaultImageResId(R.drawable.backgrounds);
        strategyHolderView.networkWeekImageView.setMinimumWidth((int) GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity));
        strategyHolderView.networkWeekImageView.setMinimumHeight((int) (GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity) / 2.67));
        // The photo value is a relative path joined to the base URL; with no photo no request is
        // made.
        if (list.get(position).get("photo") != null) {
            strategyHolderView.networkWeekImageView.setImageUrl(BaseData.url + list.get(position).get("photo").toString(),
                    AppController.getInstance().getImageLoader());
        }
        // name must be present, since toString is called on it directly.
        strategyHolderView.name.setText(list.get(position).get("name").toString());

        // A final copy, so the click listener can reach this row's holder.
        final StrategyHolderView view = strategyHolderView;

        strategyHolderView.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read at tap time, so logging in after the row was drawn takes
                // effect without a redraw. A null or empty id opens the login screen instead.
                String uid = GetUserInfo.getUserId(context);
                HashMap<String, Object> getaddEngoy = new HashMap<>();
                if (uid != null && !uid.equals("")) {
                    getaddEngoy.put("id", list.get(position).get("id").toString());
                    getaddEngoy.put("uid", uid);
                    // The heart state is read from the shared list at tap time. 0 means not yet
                    // enjoyed: the heart turns solid and animates at once, and the add request is
                    // sent. 1 sends the cancel request without changing the drawable here, so the
                    // hollow heart appears on the next redraw.
                    if (GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("0")) {
                        view.loveImage.setBackgroundResource(R.drawable.solidheart);
                        AnimationScaleHeart.upAnimationScale(view.loveImage);
                        AnimationScaleHeart.downAnimation(view.loveImage);
                        HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeCollect(context, BaseData.getStrategyAddEngoy,
                                getaddEngoy, ProjectStrategyAdapter.this);
                        // The count changes before the server answers; for example, 12 becomes 13.
                        // The shared lists are replaced with fresh copies rather than edited in
                        // place.
                        GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy()
                                .setEngoys(newList(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(),
                                        position, true));
                    } else if (GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("1")) {
                        HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeCollect(context, BaseData.getStrategyCancelEngoy,
                                getaddEngoy, ProjectStrategyAdapter.this);
                        GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy()
                                .setEngoys(newList(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(),
                                        position, false));
                    }
                    // The state flips after the request is sent, whichever branch ran. Both shared
                    // lists now hold the new values, and filed leaves them as they are if the
                    // request fails.
                    GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy()
                            .setIsEngoy(newList(
                                    GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy(), position));

                } else {
                    Intent intent = new Intent(context, ThirdLoginInActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // The heart drawable is rebound on every pass from the shared state: 0 gives the hollow
        // heart, 1 the solid one.
        if (GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("0")) {
            strategyHolderView.loveImage.setBackgroundResource(R.drawable.heart);
        } else if (GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("1")) {
            strategyHolderView.loveImage.setBackgroundResource(R.drawable.solidheart);
        }
        // The count text comes from the shared count list at the same position, not from the row
        // map.
        strategyHolderView.lovemuch.setText(GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys()
                .get(position));


        return convertView;
    }

    /**
     * Returns a copy of the state list with the entry at position flipped between 0 and 1. For
     * example, [0,1,0] with position 2 gives [0,1,1]. An entry that is neither value is dropped,
     * which shifts every later index down by one.
     */
    private List<String> newList(List<String> list, int position) {
        List<String> newLists = new ArrayList<>();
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
     * Returns a copy of the count list with the entry at position raised or lowered by one. For
     * example, [5,12] with position 1 and isAdd true gives [5,13]. The entry must parse as an
     * integer, or Integer.valueOf throws NumberFormatException.
     */
    private List<String> newList(List<String> list, int position, boolean isAdd) {
        List<String> newLists = new ArrayList<>();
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

    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy) {
        if (homeAddEnjoy.status.equals("true")) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void filed(VolleyError error) {

    }

    /**
     * Holder stored in each row's tag so recycled rows skip the view lookups.
     */
    class StrategyHolderView {
        NetworkImageView networkWeekImageView;
        TextView lovemuch;
        TextView name;
        RelativeLayout bg;
        ImageView newGiftImg;
        ImageView loveImage;
        /**
         * The tap area that toggles the enjoy state for the row.
         */
        LinearLayout relativeLayout;
    }

}
