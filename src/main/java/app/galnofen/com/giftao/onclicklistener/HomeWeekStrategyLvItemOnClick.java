/*
 * Opens the strategy detail screen for a tapped weekly-strategy row, with the row's fields plus
 * like and collect state from GetHomeWeekStrategyCollectAndEngoy. Adapter positions are offset by
 * two: positions 0 and 1 are ignored, and position 2 reads list entry 0. setWeekBean supplies the
 * rows and context. The public intent field keeps the last intent built, and each bundle carries
 * TAG set to HomeWeek.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.StrategyInfoDetailActivity;
import app.galnofen.com.giftao.tools.GetHomeWeekStrategyCollectAndEngoy;

import java.util.List;
import java.util.Map;

public class HomeWeekStrategyLvItemOnClick implements AdapterView.OnItemClickListener{

    private List<Map<String,Object>> list;
    private Context context;

    /**
     * Reassigned on each accepted click and otherwise left at its previous value; being public,
     * other code can read the last intent sent.
     */
    public Intent intent;

    /**
     * Replaces the rows and context used by later clicks.
     */
    public void setWeekBean(List<Map<String,Object>> list,Context context){
        this.list = list;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setItemOnClick(list,position);
    }

    private void setItemOnClick(List<Map<String,Object>> list,int position){
        // Both guards must hold: a position below 2 or an unset list makes the click do nothing.
        // Example: position 5 uses list entry 3.
        if (position -2 >= 0 && list != null) {
            String straid = list.get(position - 2).get("id").toString();
            String name = list.get(position - 2).get("name").toString();
            String desc = "";
            if (list.get(position - 2).get("desc") != null) {
                desc = list.get(position - 2).get("desc").toString();
            }

            // Unlike the category listener, photo stays null when img is missing instead of
            // requiring the key.
            String photo = null;
            if (list.get(position - 2).get("img") != null) {
                photo = list.get(position - 2).get("img").toString();
            }
            // readCount and comments end up equal to the stored counts; a zero keeps the default.
            int readCount = 0;
            if((int)list.get(position - 2).get("readCount") != 0){
                readCount = (int) list.get(position - 2).get("readCount");
            }
            int comments = 0;
            if((int)list.get(position - 2).get("comments") != 0){
                comments = (int) list.get(position - 2).get("comments");
            }

            String shareUrl = "";
            if (list.get(position - 2).get("shareUrl") != null) {
                shareUrl = list.get(position - 2).get("shareUrl").toString();
            }

            intent = new Intent(context, StrategyInfoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", straid);
            bundle.putString("name", name);
            bundle.putString("desc", desc);
            bundle.putString("photo", photo);
            bundle.putInt("readCount", readCount);
            bundle.putInt("comments", comments);
            bundle.putString("shareUrl", shareUrl);
            //-----------------点赞和收藏
            bundle.putString("isEnjoy", GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position - 2));
            bundle.putString("enjoys",GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys().get(position - 2));
            bundle.putString("isCollect",GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect().get(position - 2));
            bundle.putString("collects",GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getCollects().get(position - 2));

            // This is the raw adapter position, two more than the list index used above.
            bundle.putInt("position", position);
            bundle.putString("TAG", "HomeWeek");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }

}
