/*
 * Opens StrategyInfoDetailActivity for a clicked strategy row, with TAG "Project". It copies the
 * row map's fields into a Bundle and adds the like and collect strings that
 * GetProjectDetailCollectAndEngoy holds at the same position. setProjectDetailBean must supply the
 * rows first; with a null list a click does nothing. The singleton's four lists must line up index
 * for index with these rows.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.StrategyInfoDetailActivity;
import app.galnofen.com.giftao.tools.GetProjectDetailCollectAndEngoy;

import java.util.List;
import java.util.Map;

/**
 *点击项目详情中的攻略条目的事件监听
 */
public class ProjectDetailLvItemOnClick implements AdapterView.OnItemClickListener{

    private List<Map<String,Object>> list;
    private Context context;

    public void setProjectDetailBean(List<Map<String,Object>> list, Context context){
        this.list=list;
        this.context=context;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setItemOnClick(list,position);
    }

    /**
     *处理每条点击的攻略信息
     */
    private void setItemOnClick(List<Map<String,Object>> list,int position){
        if(list!=null){
            // "id" and "name" must be present, since toString on a missing value throws.
            String straid=list.get(position).get("id").toString();
            String name=list.get(position).get("name").toString();
            String desc="";
            if(list.get(position).get("desc")!=null){
                desc=list.get(position).get("desc").toString();
            }
            // When absent, photo stays null, while desc and shareUrl default to empty strings.
            String photo=null;
            // This list keeps the image under "photo"; the search listener reads "img" instead.
            if(list.get(position).get("photo")!=null){
                photo=list.get(position).get("photo").toString();
            }
            int readCount=0;
            // The cast unboxes before the comparison, so "readCount" must hold a non-null Integer;
            // a stored 0 and the default give the same result.
            if((int)list.get(position).get("readCount")!=0){
                readCount=(int)list.get(position).get("readCount");
            }
            int comments=0;
            // Like readCount, "comments" must be a non-null Integer for the unboxing cast.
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
            // The position indexes the singleton's lists directly, so they must have been filled
            // for the same rows as this list.
            bundle.putString("isEnjoy",GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsEngoy().get(position));
            bundle.putString("enjoys",GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getEngoys().get(position));
            bundle.putString("isCollect",GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getIsCollect().get(position));
            bundle.putString("collects",GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().getCollects().get(position));
            // The same index used for the singleton lookups is passed on unchanged.
            bundle.putInt("position",position);
            bundle.putString("TAG","Project");
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }
}
