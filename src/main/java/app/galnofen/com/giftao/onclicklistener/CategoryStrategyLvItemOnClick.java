/*
 * Opens the strategy detail screen for a tapped category row, passing fields from the row map plus
 * like and collect state. setCategoryStrategyBean must be called before clicks; until then list is
 * null and a click does nothing. The like and collect values come from the single
 * GetCategoryStrategyCollectAndEngoy instance. Its lists are read at the same position as the row,
 * so they have to stay aligned with list. The bundle carries TAG set to Category.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.StrategyInfoDetailActivity;
import app.galnofen.com.giftao.tools.GetCategoryStrategyCollectAndEngoy;

import java.util.List;
import java.util.Map;

public class CategoryStrategyLvItemOnClick implements AdapterView.OnItemClickListener{

    private List<Map<String,Object>> list;
    private Context context;


    /**
     * Stores the rows and context used by later clicks; calling it again replaces both.
     */
    public void setCategoryStrategyBean(List<Map<String,Object>> list,Context context){
        this.list = list;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("position",position + "");
        setItemOnClick(list,position);

    }

    /**
     * The tap position is used as the list index with no offset.
     */
    private void setItemOnClick(List<Map<String,Object>> list,int position){
        if (list != null) {
            String straid = list.get(position).get("id").toString();
            String name = list.get(position).get("name").toString();
            // desc and shareUrl default to empty strings when their key is absent or null. id,
            // name and img are converted with toString, so each row must have them.
            String desc = "";
            if (list.get(position).get("desc") != null) {
                desc = list.get(position).get("desc").toString();
            }

            String photo = list.get(position).get("img").toString();
            // comments ends up equal to the stored count: a zero keeps the default and any other
            // value is copied.
            int comments = 0;
            if((int)list.get(position).get("comments") != 0){
                comments = (int) list.get(position).get("comments");
            }

            String shareUrl = "";
            if (list.get(position).get("shareUrl") != null) {
                shareUrl = list.get(position).get("shareUrl").toString();
            }
            Intent intent = new Intent(context, StrategyInfoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", straid);
            bundle.putString("name", name);
            bundle.putString("desc", desc);
            bundle.putString("photo", photo);
            bundle.putInt("comments", comments);
            bundle.putString("shareUrl", shareUrl);
            //-----------------点赞和收藏
            bundle.putString("isEnjoy",GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position));
            bundle.putString("enjoys",GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys().get(position));
            bundle.putString("isCollect",GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect().get(position));
            bundle.putString("collects",GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getCollects().get(position));
            // The tap position is passed along unchanged under the key position.
            bundle.putInt("position",position);

            bundle.putString("TAG", "Category");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
