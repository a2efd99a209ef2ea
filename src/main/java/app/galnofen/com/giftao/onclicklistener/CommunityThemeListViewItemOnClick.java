/*
 * Opens the theme detail screen for a tapped theme post, copying its fields from a
 * BBSThemeInfoBean.DataEntity along with three image lists built by imgUrlList. setItemData must
 * supply both context and list before clicks take effect; while either is null, a click does
 * nothing. The position indexes the list with no offset.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.galnofen.com.giftao.activity.CommunityThemeDetailActivtiy;
import app.galnofen.com.giftao.gifttaobeanall.BBSThemeInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityThemeListViewItemOnClick implements AdapterView.OnItemClickListener,Serializable {
    private Context context;
    private List<BBSThemeInfoBean.DataEntity> list;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(list != null && context != null){
                Intent intent = new Intent(context, CommunityThemeDetailActivtiy.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(position).getId());
                bundle.putString("photo", list.get(position).getPhoto());
                bundle.putString("name", list.get(position).getNickname());
                bundle.putString("title", list.get(position).getTitle());
                // The enjoys count is sent under the key focus.
                bundle.putInt("focus", list.get(position).getEnjoys());
                bundle.putInt("comments", list.get(position).getComments());
                bundle.putString("content", list.get(position).getContent());
                bundle.putString("time", list.get(position).getTime());
                //传递照片
                bundle.putStringArrayList("imgId", (ArrayList<String>) imgUrlList(list.get(position), 0));
                bundle.putStringArrayList("imgUrl",(ArrayList<String>) imgUrlList(list.get(position),1));
                bundle.putStringArrayList("imgThumb",(ArrayList<String>) imgUrlList(list.get(position),2));
                intent.putExtras(bundle);
                context.startActivity(intent);
        }
    }

    // 0: image ids (as Integer), 1: image urls, 2: thumbnails; any other value gives null
    private List<String> imgUrlList(BBSThemeInfoBean.DataEntity dataEntity,int kind){
        List listImg = new ArrayList<>();
        if(kind == 0) {
            for (BBSThemeInfoBean.DataEntity.ImagesEntity imgValues : dataEntity.getImages()) {
                // Integer.valueOf parses the id text, so an id that is not a decimal integer
                // throws NumberFormatException.
                listImg.add(Integer.valueOf(imgValues.getId()));
            }
        }else if(kind == 1){
            for (BBSThemeInfoBean.DataEntity.ImagesEntity imgValues : dataEntity.getImages()) {
                listImg.add(imgValues.getUrl());
            }
        }else if(kind == 2){
            for (BBSThemeInfoBean.DataEntity.ImagesEntity imgValues : dataEntity.getImages()) {
                listImg.add(imgValues.getThumb());
            }
        }else{
            listImg = null;
        }
        return listImg;
    }

    /**
     * Replaces the context and rows used by later clicks.
     */
    public void setItemData(Context context,List<BBSThemeInfoBean.DataEntity> list){
        this.context = context;
        this.list = list;
    }
}
