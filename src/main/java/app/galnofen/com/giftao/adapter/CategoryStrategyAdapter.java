/*
 * Binds strategy rows, built from maps with "name", "img" and "id", to a list whose rows each show
 * a banner and a like toggle. Per-row like state is not stored in the maps. It lives in the
 * GetCategoryStrategyCollectAndEngoy singleton as two parallel string lists indexed by row
 * position: getIsEngoy holds "0"/"1" flags and getEngoys holds counts. Tapping the like area
 * updates both lists in the singleton and sends an add or cancel request with this adapter as the
 * callback. A successful response redraws the rows from those lists, so the singleton's lists must
 * have an entry for each row.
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
import app.galnofen.com.giftao.tools.GetCategoryStrategyCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;
import app.galnofen.com.giftao.tools.GetUserInfo;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryStrategyAdapter extends BaseAdapter implements GetSuccessOrFiledListener {

    /**
     * Row data set through setStrategyBean; it is null until then, which makes getCount return 0.
     */
    private List<Map<String, Object>> list;
    private Context context;
    private Activity activity;

    public CategoryStrategyAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setStrategyBean(List<Map<String, Object>> list) {
        this.list = list;
        this.notifyDataSetChanged();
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
        // The screen width is read once per bind and used for all the banner size limits below.
        float screenWidth = GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(activity);
        StrategyHolderView strategyHolderView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_listview_body_week, null);
            strategyHolderView = new StrategyHolderView();
            strategyHolderView.networkWeekImageView = (NetworkImageView) convertView.findViewById(R.id.category_listview_img);

            strategyHolderView.loveImage = (ImageView) convertView.findViewById(R.id.category_love_img);

            strategyHolderView.lovemuch = (TextView) convertView.findViewById(R.id.category_love_much_tv);
            strategyHolderView.name = (TextView) convertView.findViewById(R.id.category_strategy_describe_tv);
            strategyHolderView.relativeLayout = (LinearLayout) convertView.findViewById(R.id.categoryonclickCollect);
            strategyHolderView.bg = (RelativeLayout) convertView.findViewById(R.id.backgg);
            convertView.setTag(strategyHolderView);
        } else {
            strategyHolderView = (StrategyHolderView) convertView.getTag();
        }
        if (position < list.size()) {
            // The banner is fixed at 5/7 of the screen width, with height equal to that width
            // divided by 2.67; for example, 1080 px gives 771 px by 288 px.
            strategyHolderView.networkWeekImageView.setMinimumWidth((int) (5 * screenWidth / 7));
            strategyHolderView.networkWeekImageView.setMaxWidth((int) (5 * screenWidth / 7));
            strategyHolderView.networkWeekImageView.setMinimumHeight((int) ((5 * screenWidth / 7) / 2.67));
            strategyHolderView.networkWeekImageView.setMaxHeight((int) ((5 * screenWidth / 7) / 2.67));

            strategyHolderView.name.setText(list.get(position).get("name").toString());

            strategyHolderView.networkWeekImageView.setDefaultImageResId(R.drawable.backgrounds);

            // The image URL is the shared base URL plus the row's "img" path.
            strategyHolderView.networkWeekImageView.setImageUrl(BaseData.url + list.get(position).get("img").toString(), AppController.getInstance().getImageLoader());

            strategyHolderView.networkWeekImageView.setErrorImageResId(R.drawable.backgrounds);

            // A final copy of the holder, so the anonymous listener can reach this row's views;
            // position is a final parameter for the same reason.
            final StrategyHolderView view = strategyHolderView;
            // The listener is set again on every bind, so a recycled row acts on the position it
            // currently shows.
            strategyHolderView.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = GetUserInfo.getUserId(context);
                    HashMap<String, Object> getaddEngoy = new HashMap<String, Object>();
                    // Without a user id, the click opens the login screen and sends nothing.
                    if (uid != null && !uid.equals("")) {
                        getaddEngoy.put("id", list.get(position).get("id").toString());
                        getaddEngoy.put("uid", uid);
                        // Flag "0" means not yet liked: the heart is filled and animated at once,
                        // the add request is sent, and the count at this position goes up by one.
                        if (GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("0")) {
                            view.loveImage.setBackgroundResource(R.drawable.solidheart);
                            AnimationScaleHeart.upAnimationScale(view.loveImage);
                            AnimationScaleHeart.downAnimation(view.loveImage);
                            HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeCollect(context,
                                    BaseData.getStrategyAddEngoy, getaddEngoy, CategoryStrategyAdapter.this);
                            GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy()
                                    .setEngoys(newList(GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(), position, true));
                        } else if (GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("1")) {
                            // Flag "1" means liked: the cancel request is sent and the count goes
                            // down by one; the heart icon changes only when a successful response
                            // redraws the row from the flags.
                            HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeCollect(context,
                                    BaseData.getStrategyCancelEngoy, getaddEngoy, CategoryStrategyAdapter.this);
                            GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy()
                                    .setEngoys(newList(GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys(), position, false));
                        }
                        // The flag is flipped after the count update because both branches above
                        // chose their action from the old flag; for example, "0" becomes "1" once
                        // the add request is sent.
                        GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy()
                                .setIsEngoy(newList(GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy(), position));
                    } else {
                        Intent intent = new Intent(context, ThirdLoginInActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            // On every bind the heart icon is reset from the flag, so recycled rows do not keep
            // another row's state.
            if (GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("0")) {
                strategyHolderView.loveImage.setBackgroundResource(R.drawable.heart);
            } else if (GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position).equals("1")) {
                strategyHolderView.loveImage.setBackgroundResource(R.drawable.solidheart);
            }
            // The count string from the singleton is shown as is.
            strategyHolderView.lovemuch.setText(GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys().get(position));
        }
        return convertView;
    }

    // Copy of the list with the "0"/"1" flag at position toggled
    private List<String> newList(List<String> list, int position) {
        List<String> newLists = new ArrayList<String>();
        // Builds a copy and flips only the entry at position; for example, ["0","1","0"] with
        // position 2 gives ["0","1","1"].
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

    // Copy of the list with the count at position raised or lowered by one
    private List<String> newList(List<String> list, int position, boolean isAdd) {
        List<String> newLists = new ArrayList<String>();
        // Parses the entry at position and writes it back shifted by one; for example, "12"
        // becomes "13" when adding and "11" when removing, and a non-numeric entry throws
        // NumberFormatException.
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

    class StrategyHolderView {
        NetworkImageView networkWeekImageView;
        ImageView loveImage;
        TextView name;
        TextView lovemuch;
        LinearLayout relativeLayout;
        RelativeLayout bg;
    }

    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy) {
        // Both requests report here; only a "true" status triggers a redraw, which repaints the
        // hearts and counts from the singleton lists.
        if (homeAddEnjoy.status.equals("true")) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void filed(VolleyError error) {
    }

}
