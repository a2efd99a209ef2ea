/*
 * Loads the strategies for a clicked topic and hands them to the screen. A click sends a request
 * with the topic id at that position, the user id, page 1 and page size 10000, and passes this
 * object as the callback. On a successful response the strategy rows and four status lists are
 * built in step. The status lists go to the GetCategoryStrategyCollectAndEngoy singleton, and the
 * rows go to the adapter and to the CategoryStrategyLvItemOnClick listener. setCategoryBean must
 * run before the first click, because it creates the lists that onItemClick clears.
 */
package app.galnofen.com.giftao.onclicklistener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.galnofen.com.giftao.adapter.CategoryStrategyAdapter;
import app.galnofen.com.giftao.galnofenListener.GetStrategyListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.StrategyBean;
import app.galnofen.com.giftao.gifttaonetwork.CategoryFragmentAllResponseUtil;
import app.galnofen.com.giftao.tools.GetCategoryStrategyCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetUserInfo;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenusCategoryItemOnclick implements AdapterView.OnItemClickListener,GetStrategyListener{
    /**
     * Each map must hold an "id" key; the clicked list position indexes straight into this list.
     */
    private List<Map<String, Object>> topicId;// 攻略分支id
    private List<Map<String, Object>> strategyList;//攻略list 数据

    private CategoryStrategyAdapter strategyAdapter;//攻略适配器
    private Context context;
    private CategoryStrategyLvItemOnClick categoryStrategyLvItemOnClick;

    private List<String> isCollect;//攻略收藏状态
    private List<String> collect;//攻略收藏数
    private List<String> isEngoy;//攻略赞状态
    private List<String> engoy;//攻略赞数

    /**
     *
     * @param topicId 攻略id
     * @param strategyAdapter 攻略适配器
     * @param context 上下文
     * @param categoryStrategyLvItemOnClick 攻略条目监听
     */
    public void setCategoryBean(List<Map<String, Object>> topicId, CategoryStrategyAdapter strategyAdapter,Context context,CategoryStrategyLvItemOnClick categoryStrategyLvItemOnClick) {
        this.strategyAdapter=strategyAdapter;
        this.topicId=topicId;
        this.context=context;
        // The four status lists are created here and cleared with strategyList on each click, so
        // their indexes match strategyList.
        isCollect=new ArrayList<>();
        collect=new ArrayList<>();
        isEngoy=new ArrayList<>();
        engoy=new ArrayList<>();
        strategyList=new ArrayList<>();
        this.categoryStrategyLvItemOnClick=categoryStrategyLvItemOnClick;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Emptying all five lists before each request means a new response replaces the earlier
        // rows instead of being appended to them.
        strategyList.clear();
        isCollect.clear();
        collect.clear();
        isEngoy.clear();
        engoy.clear();
        if(topicId!=null||strategyAdapter!=null){
            setStrategyNetWrok(position);
        }
    }

    /**
     *  取攻略数据
     * @param position 点击的攻略标题
     */
    private void setStrategyNetWrok(int position) {
        HashMap<String,Object> getSategoryById=new HashMap<>();
        // The position must be within topicId, and the "id" value must be non-null, or toString
        // throws.
        getSategoryById.put("id",topicId.get(position).get("id").toString());
        getSategoryById.put("uid",GetUserInfo.getUserId(context));
        getSategoryById.put("pageIndex","1");
        // Page 1 with a page size of 10000 asks for the whole topic in a single response.
        getSategoryById.put("pageSize","10000");
        CategoryFragmentAllResponseUtil.getCategoryFragmentAllResponseUtil().getCategoryDetailInfoByTopic(context, BaseData.getCategoryStrategyByIdUrl,getSategoryById,this);
    }


    /**
     * 处理攻略数据
     */
    private void setStrategyListData(StrategyBean strategyBean) {
        // The status is compared to the literal string "true"; any other status, or a null bean,
        // leaves every list empty.
        if(strategyBean!=null&&strategyBean.status.equals("true")){
            for(int i=0;i<strategyBean.data.size();i++){
                Map<String,Object> map=new HashMap<>();
                map.put("id",strategyBean.data.get(i).id);
                map.put("img",strategyBean.data.get(i).photo);
                map.put("name",strategyBean.data.get(i).name);
                map.put("desc",strategyBean.data.get(i).desc);
                map.put("shareUrl",strategyBean.data.get(i).shareUrl);
                map.put("isNew",strategyBean.data.get(i).isNew);
                map.put("readCount",strategyBean.data.get(i).readCount);
                map.put("comments",strategyBean.data.get(i).comments);
                // Each status value is appended in the same pass as its row, so index i in all
                // five lists describes the same strategy; values are stored as strings through
                // String.valueOf.
                isCollect.add(String.valueOf(strategyBean.data.get(i).isCollect));
                isEngoy.add(String.valueOf(strategyBean.data.get(i).isEnjoy));
                collect.add(String.valueOf(strategyBean.data.get(i).collects));
                engoy.add(String.valueOf(strategyBean.data.get(i).enjoys));
                strategyList.add(map);
            }
        }
    }

    /**
     * 设置攻略信息成功
     */
    @Override
    public void strategySuccess(StrategyBean strategyBean) {
        // Only a non-empty data list reaches the adapter; an empty one shows a toast and leaves
        // the adapter's current rows alone.
        if(strategyBean.data.size()>0){
            setStrategyListData(strategyBean);
            // The status lists are published to a shared singleton so that code outside this class
            // can read them by the same position as a row in strategyList.
            GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setCollects(collect);
            GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsCollect(isCollect);
            GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsEngoy(isEngoy);
            GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(engoy);
            strategyAdapter.setStrategyBean(strategyList);
            categoryStrategyLvItemOnClick.setCategoryStrategyBean(strategyList,context);
        }
        else if(strategyBean.data.size()==0){
            Toast.makeText(context,"没有对应的攻略",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A network failure gets no handling: no toast, and the adapter is not changed.
     */
    @Override
    public void strategyFail(VolleyError volleyError) {

    }

    /**
     * 没有对应攻略时
     */
    @Override
    public void strategyNotMessage() {
        Toast.makeText(context,"没有对应的攻略",Toast.LENGTH_LONG).show();
        // Unlike an empty success response, this case also clears the adapter by passing null.
        strategyAdapter.setStrategyBean(null);
    }
}
