/*
 * Opens the community find detail screen for a tapped row, copying that row's text fields, counts
 * and image URL list into the intent. The adapter position is shifted down by one before indexing,
 * so position 1 reads list entry 0. setCommunityFindOnItemData supplies the rows and context;
 * before it is called, list is null and clicks are ignored.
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

public class CommunityFindListViewItemOnClick implements AdapterView.OnItemClickListener{
    private List<Map<String, Object>> list;
    private Context context;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(list != null){
                Intent intent = new Intent(context, CommunityFindDetailActivity.class);
                Bundle bundle = new Bundle();
                // A missing photo is sent as a null string rather than skipped, so the photo key
                // is always present in the bundle.
                if (list.get(position - 1).get("photo") == null) {
                    bundle.putString("photo", null);
                } else {
                    bundle.putString("photo", list.get(position - 1).get("photo").toString());
                }
                if (list.get(position - 1).get("nickName") != null && list.get(position - 1).get("nickName").toString() != null) {
                    bundle.putString("nickName", list.get(position - 1).get("nickName").toString());
                } else {
                    // Posts without a nickName are shown under "GALNOFEN".
                    bundle.putString("nickName", "GALNOFEN");
                }
                // content, time, id, isCollect, collects and comments are converted with toString,
                // so every row map needs these keys with non-null values.
                bundle.putString("content", list.get(position - 1).get("content").toString());
                bundle.putString("time", list.get(position - 1).get("time").toString());
                bundle.putString("id", list.get(position - 1).get("id").toString());
                bundle.putString("isCollect", list.get(position - 1).get("isCollect").toString());
                bundle.putString("collects", list.get(position - 1).get("collects").toString());
                bundle.putString("comments", list.get(position - 1).get("comments").toString());
                // allImgUrl is cast to a list and then to ArrayList for putStringArrayList, so the
                // stored value must be an ArrayList of strings.
                List<String> imgUrl = (List<String>) list.get(position - 1).get("allImgUrl");

                bundle.putString("TAG", "Find");
                bundle.putStringArrayList("imgUrl", (ArrayList<String>) imgUrl);
                intent.putExtras(bundle);
                context.startActivity(intent);
        }
    }

    /**
     * Replaces the context and rows used by later clicks.
     */
    public void setCommunityFindOnItemData(Context context,List<Map<String, Object>> list){
        this.context = context;
        this.list = list;
    }
}
