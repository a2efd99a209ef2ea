/*
 * Each row is a group map holding "photo", "name" and a "strategys" list. The row is rebuilt on
 * every bind as a horizontal strip: a header with the group image and name, then one child view
 * per strategy. Tapping a strategy calls setIntent, which has getBundle copy that strategy's
 * fields into a Bundle and starts StrategyInfoDetailActivity. Only the outer LinearLayout is
 * reused through the holder; the header and child views are inflated anew each time.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.StrategyInfoDetailActivity;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;
import java.util.Map;

/**
 * 个人品味  攻略适配器
 */
public class UsersTaoStrategyAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> list;
    /**
     * Prefix joined to every group and strategy photo path.
     */
    private String url;

    public UsersTaoStrategyAdapter(Context context, List<Map<String, Object>> list, String url) {
        this.context = context;
        this.list = list;
        this.url = url;
    }

    public void setUsersStrategyBean() {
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
        UserStrategyHolderView userStrategyHolderView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.userstaostrategyitem, null);
            userStrategyHolderView = new UserStrategyHolderView();
            userStrategyHolderView.groupView = (LinearLayout) convertView.findViewById(R.id.horizontial_strategy_ll);
            convertView.setTag(userStrategyHolderView);
        } else {
            userStrategyHolderView = (UserStrategyHolderView) convertView.getTag();
        }
        // Emptying the strip first keeps a reused row from stacking the previous group's views in
        // front of the new ones.
        userStrategyHolderView.groupView.removeAllViews();
        View view = LayoutInflater.from(context).inflate(R.layout.horizontialstrategylistviewhread, null);
        NetworkImageView horizontialListViewHreadImg = (NetworkImageView) view.findViewById(R.id.horizontial_strategy_listview_item_hread_img);
        TextView horizontialListViewHoreadTv = (TextView) view.findViewById(R.id.horizontial_strategy_listview_item_hread_tv);
        horizontialListViewHreadImg.setDefaultImageResId(R.drawable.liwutao);
        horizontialListViewHreadImg.setErrorImageResId(R.drawable.liwutao);
        if (list.get(position).get("photo") != null) {
            // The header image loads only when the shared loader exists; the child images below
            // are loaded without this check.
            if (AppController.getInstance().getImageLoader() != null) {
                horizontialListViewHreadImg.setImageUrl(url + list.get(position).get("photo").toString(),
                        AppController.getInstance().getImageLoader());
            }
        }
        // "name" must be present on every group; toString is called without a null check.
        horizontialListViewHoreadTv.setText(list.get(position).get("name").toString());
        userStrategyHolderView.groupView.addView(view);

        // Unchecked cast: "strategys" must hold a List of Maps. A missing key shows only the
        // header.
        List<Map<String, Object>> strategyData = (List<Map<String, Object>>) list.get(position).get("strategys");
        if (strategyData != null) {
            for (int i = 0; i < strategyData.size(); i++) {
                View childView = LayoutInflater.from(context).inflate(R.layout.horizontialstrategylistviewitem, null);
                NetworkImageView img = (NetworkImageView) childView.findViewById(R.id.usertao_strategy_img);
                TextView name = (TextView) childView.findViewById(R.id.usertao_strategy_name_tv);
                img.setErrorImageResId(R.drawable.backgrounds);
                img.setDefaultImageResId(R.drawable.backgrounds);
                // Each strategy must carry "photo" and "name", or binding this row throws
                // NullPointerException.
                img.setImageUrl(url + strategyData.get(i).get("photo")
                        .toString(), AppController.getInstance().getImageLoader());
                name.setText(strategyData.get(i).get("name").toString());
                // where is the index inside this strip, not the outer row position, and it is what
                // the detail screen receives as "position".
                final int where = i;
                final Map mapS = strategyData.get(i);
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setIntent(mapS, where);
                    }
                });
                userStrategyHolderView.groupView.addView(childView);
            }
        }
        return convertView;
    }


    class UserStrategyHolderView {
        LinearLayout groupView;
    }

    /**
     * 跳转到攻略详情
     */
    private void setIntent(Map map, int position) {
        Intent intent = new Intent(context, StrategyInfoDetailActivity.class);
        Bundle bundle = getBundle(map, position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 需要传值的数据
     */
    private Bundle getBundle(Map map, int position) {
        String id = "", name = "", desc = "", photo = "";
        int comments = 0;
        String shareUrl = "";
        if (map.get("id") == null) {
            id = "";
        } else {
            id = map.get("id").toString();
        }
        if (map.get("name") == null) {
            name = "";
        } else {
            name = map.get("name").toString();
        }
        if (map.get("desc") == null) {
            desc = "";
        } else {
            desc = map.get("desc").toString();
        }
        // A missing photo, comment count or share link takes the default.
        if (map.get("photo") == null) {
            photo = "";
        } else {
            photo = map.get("photo").toString();
        }
        if (map.get("comments") == null) {
            comments = 0;
        } else {
            // Casting Object to int unboxes through Integer, so "comments" must be an Integer; a
            // Long or Double throws ClassCastException. The same holds for "readCount" below.
            comments = (int) map.get("comments");
        }
        if (map.get("shareUrl") != null) {
            shareUrl = map.get("shareUrl").toString();
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        bundle.putString("desc", desc);
        bundle.putString("photo", photo);
        bundle.putInt("comments", comments);
        bundle.putString("shareUrl", shareUrl);
        bundle.putInt("readCount", (int) map.get("readCount"));
        bundle.putString("isEnjoy", map.get("isEnjoy").toString());
        bundle.putString("enjoys", map.get("enjoys").toString());
        bundle.putString("isCollect", map.get("isCollect").toString());
        bundle.putString("collects", map.get("collects").toString());
        bundle.putInt("position", position);
        // Every bundle from this adapter carries the same constant TAG string.
        bundle.putString("TAG", "MyGalnoFen");
        return bundle;
    }
}
