/*
 * Opens StrategyInfoDetailActivity for a clicked search result, with TAG "Search". It copies the
 * row's fields into a Bundle along with the like and collect strings from
 * GetSearchStrategyCollectAndEngoy at the same index. setSearchBean must be called first; while
 * the list is null, clicks are ignored. The singleton's lists have to match the search rows
 * position for position.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.StrategyInfoDetailActivity;
import app.galnofen.com.giftao.tools.GetSearchStrategyCollectAndEngoy;

import java.util.List;
import java.util.Map;

/**
 *点击搜索结果中的攻略条目的事件监听
 */
public class SearchStrategyLvItemOnClick implements AdapterView.OnItemClickListener{

    private List<Map<String,Object>> list;
    private Context context;

    public void setSearchBean(List<Map<String,Object>> list, Context context){
        this.list=list;
        this.context=context;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setItemOnClick(list,position);
    }

    private void setItemOnClick(List<Map<String,Object>> list, int position){
        if(list!=null){
            // A row without "id" or "name" throws here, because toString is called on the value
            // directly.
            String straid=list.get(position).get("id").toString();
            String name=list.get(position).get("name").toString();
            String desc="";
            if(list.get(position).get("desc")!=null){
                desc=list.get(position).get("desc").toString();
            }
            // The image is read from the "img" key and stays null when missing; desc and shareUrl
            // fall back to empty strings.
            String photo=null;
            if(list.get(position).get("img")!=null){
                photo=list.get(position).get("img").toString();
            }
            int readCount=0;
            // "readCount" must hold a non-null Integer, because the cast unboxes it before
            // comparing; 0 and the default give the same value.
            if((int)list.get(position).get("readCount")!=0){
                readCount=(int)list.get(position).get("readCount");
            }
            int comments=0;
            // The same unboxing rule applies to "comments".
            if((int)list.get(position).get("comments")!=0){
                comments=(int) list.get(position).get("comments");
            }
            String shareUrl="";
            if(list.get(position).get("shareUrl")!=null){
                shareUrl=list.get(position).get("shareUrl").toString();
            }
            Intent intent = new Intent(context, StrategyInfoDetailActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("id",straid);
            bundle.putString("name",name);
            bundle.putString("desc",desc);
            bundle.putString("photo",photo);
            bundle.putInt("readCount",readCount);
            bundle.putInt("comments",comments);
            bundle.putString("shareUrl",shareUrl);
            // The four status strings come from the search singleton at this position, so a click
            // on a row beyond its lists throws IndexOutOfBoundsException.
            bundle.putString("isEnjoy",GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position));
            bundle.putString("enjoys",GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys().get(position));
            bundle.putString("isCollect",GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect().get(position));
            bundle.putString("collects",GetSearchStrategyCollectAndEngoy.getStrategyCollectAndEngoy().getCollects().get(position));
            bundle.putInt("position",position);
            // The TAG string, together with position, is what the detail screen receives to tell a
            // search result apart from a project row.
            bundle.putString("TAG","Search");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }
}
