/*
 * Opens the community detail screen for a tapped row in the user's own published posts, using the
 * same Bundle keys and the same "Find" tag as the collected-posts listener.
 * setUserReleFindOnItemData supplies the Context and the row maps and must run before taps have
 * any effect, since a null list makes a tap do nothing. Each tap builds a new Intent for
 * CommunityFindDetailActivity from the row at position i.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.CommunityFindDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//用户发布社区监听器
public class UserCommReleListViewItemOnClick implements AdapterView.OnItemClickListener {
    /**
     * Held by reference, not copied, so later changes the owner makes to the list are seen on the
     * next tap.
     */
    private List<Map<String, Object>> list;
    private Context context;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
         if (list != null) {

                Intent intent = new Intent(context, CommunityFindDetailActivity.class);
                Bundle bundle = new Bundle();

                if (list.get(i).get("photo") == null) {
                    bundle.putString("photo", null);
                } else {
                    bundle.putString("photo", list.get(i).get("photo").toString());
                }

                // A missing nickName falls back to "GALNOFEN", while a missing photo stays null.
                if(list.get(i).get("nickName") == null || list.get(i).get("nickName").toString() == null){
                    bundle.putString("nickName","GALNOFEN");
                }else{
                    bundle.putString("nickName", list.get(i).get("nickName").toString());
                }
                // Each of these values is converted with toString without a check, so every row
                // must carry content, time, id, isCollect, collects and comments as non-null
                // values.
                bundle.putString("content", list.get(i).get("content").toString());
                bundle.putString("time", list.get(i).get("time").toString());
                bundle.putString("id", list.get(i).get("id").toString());
                bundle.putString("isCollect", list.get(i).get("isCollect").toString());
                bundle.putString("collects", list.get(i).get("collects").toString());
                bundle.putString("comments", list.get(i).get("comments").toString());
                // putStringArrayList needs an ArrayList, so a row that stores some other List type
                // fails with ClassCastException at the cast below.
                List img = (List) list.get(i).get("allImgUrl");

                bundle.putString("TAG", "Find");
                bundle.putStringArrayList("imgUrl", (ArrayList<String>) img);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

    }

    /**
     * set onclick parameter
     * @param context
     * @param list
     */
    public void setUserReleFindOnItemData(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }
}
