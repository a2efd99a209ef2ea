/*
 * Shows gift categories as tabs, the topics of the selected tab in one list and that topic's
 * strategies in a second list, all loaded over the network. A category answer arrives in
 * categorySuccess, which builds topicList per tab, sets the tab names and requests strategies for
 * the first topic of the first tab; selecting a tab does the same for that tab. Strategy answers
 * arrive in strategySuccess, which fills strategyList and four parallel string lists and hands
 * them to the adapter, the item click handler and the shared GetCategoryStrategyCollectAndEngoy
 * instance. ConcreteWatcher messages reload the categories or redraw the strategy rows.
 */
package app.galnofen.com.giftao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.CategoryMoretActivity;
import app.galnofen.com.giftao.adapter.CategoryDetailTabAdapter;
import app.galnofen.com.giftao.adapter.CategoryStrategyAdapter;
import app.galnofen.com.giftao.adapter.CategoryTopicAdatper;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetCategoryFragmentCategoryListener;
import app.galnofen.com.giftao.galnofenListener.GetStrategyListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.CategoryFragmentCategoryBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyBean;
import app.galnofen.com.giftao.gifttaonetwork.CategoryFragmentAllResponseUtil;
import app.galnofen.com.giftao.onclicklistener.CategoryStrategyLvItemOnClick;
import app.galnofen.com.giftao.onclicklistener.MenusCategoryItemOnclick;
import app.galnofen.com.giftao.tools.GetCategoryStrategyCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.VolleyError;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDetailFragment extends Fragment implements GetCategoryFragmentCategoryListener,GetStrategyListener,Watcher {
    private CategoryTopicAdatper categoryTopicAdatper;
    /**
     * Outer index is the tab index, in the same order as categoryBean.data and so as tabName; each
     * inner list holds that tab's topics as maps with the keys "id", "name" and "url".
     */
    private  List<List<Map<String,Object>>> topicList;

    private ListView topicIdLv;
    private CategoryStrategyAdapter categoryStrategyAdapter;
    private CategoryStrategyLvItemOnClick categoryStrategyLvItemOnClick;
    private List<Map<String,Object>> strategyList;
    private CategoryDetailTabAdapter categoryTabAdapter;
    private List<String> tabName;
    private MenusCategoryItemOnclick menusCategoryItemOnclick;
    /**
     * These four lists run parallel to strategyList, one entry per strategy at the same index,
     * stored as strings. They are cleared together on a tab switch and on a reload of the tabs,
     * and filled together in setStrategyListData.
     */
    private List<String> isCollect;
    private List<String> collect;
    private List<String> isEngoy;
    private List<String> engoy;
    /**
     * Cleared on every tab selection.
     */
    public List<Map<String,Object>> list;
    private CircleImageView circleImageView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_detail, null);
        UncaughtException.getInstance().setContext(getActivity());
        // Registered here and removed only in onDestroy, so update can be called whenever the
        // watcher broadcasts while the fragment exists.
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        // All lists are created before the views because the tab adapter below keeps tabName and
        // the callbacks fill the others.
        isCollect = new ArrayList<>();
        collect = new ArrayList<>();
        isEngoy = new ArrayList<>();
        engoy = new ArrayList<>();
        list = new ArrayList<>();
        tabName = new ArrayList<>();
        topicList = new ArrayList<>();
        strategyList = new ArrayList<>();
        menusCategoryItemOnclick = new MenusCategoryItemOnclick();
        categoryStrategyLvItemOnClick = new CategoryStrategyLvItemOnClick();
        // The topic list view is set up first: it sends the category request, and
        // setInitStrategyListView sets focus on topicIdLv, which must already exist.
        setInitTopicListView(view);
        setInitStrategyListView(view);
        FixedIndicatorView fixedIndicatorView = (FixedIndicatorView) view.findViewById(R.id.category_fix_tabs);
        categoryTabAdapter = new CategoryDetailTabAdapter(getActivity(),tabName);
        fixedIndicatorView.setAdapter(categoryTabAdapter);
        // select indexes both tabName and topicList, which categorySuccess builds from the same
        // data, so one index fits both.
        fixedIndicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                list.clear();
                clearStrategies();
                if(topicList != null && topicList.size()> 0){
                    // Shows the selected tab's topics and points the topic click handler at them
                    // before its strategies are requested.
                    setCategoryTopicAdatper(topicList.get(select));
                    setMenusCategoryItemOnclickData(select);
                    // Only the first topic of the selected tab is fetched. A tab without topics
                    // sends no request, and its strategy list stays empty.
                    if(!topicList.get(select).isEmpty()){
                        getByIdFindStrategyNetWork(topicList.get(select).get(0).get("id").toString());
                    }
                }
            }
        });
        view.findViewById(R.id.category_tab_all_sub_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CategoryMoretActivity.class);
                startActivity(intent);
            }
        });
        circleImageView = (CircleImageView) view.findViewById(R.id.category_tab_img);
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Broadcasts to every registered watcher; update below does nothing with
                // "DragLayout".
                ConcreteWatcher.getConcreteWatcher().notifyWatchers("DragLayout");
            }
        });
        return view;
    }

    /**
     * The photo URL is BaseData.url followed by the user's stored photo path; the bundled image
     * shows while loading and on error.
     */
    private void setUserImg(){
        circleImageView.setDefaultImageResId(R.drawable.liwutao);
        circleImageView.setErrorImageResId(R.drawable.liwutao);
        circleImageView.setImageUrl(BaseData.url+ GetUserInfo.getPhoto(getActivity()), AppController.getInstance().getImageLoader());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Run on every resume, so a photo changed elsewhere appears when the user comes back.
        setUserImg();
    }

    /*
    * 分类栏目的listview和adapter
    * on itemclickListener
    * */
    private void setInitTopicListView(View view){
        topicIdLv = (ListView) view.findViewById(R.id.category_topic_lv);
        categoryTopicAdatper = new CategoryTopicAdatper(getActivity(),BaseData.url);
        topicIdLv.setAdapter(categoryTopicAdatper);
        topicIdLv.setOnItemClickListener(menusCategoryItemOnclick);//给分类主题设置item单击事件
        setTopicNetWork();
    }

    /**
     * The answer comes back through this fragment's listener methods. It is sent from
     * setInitTopicListView, and again on a "refresh" message.
     */
    private void setTopicNetWork(){
        CategoryFragmentAllResponseUtil.getCategoryFragmentAllResponseUtil().
                getCategoryCategoryInfo(getActivity(), BaseData.getCategoryCategoryUrl,null,this);
    }

    /*
    * 分类tabs
    * */
    private void setTabNameData(CategoryFragmentCategoryBean categoryBean){
        // Cleared first so a reload replaces the tab names instead of adding to them; a null or
        // empty data list leaves no tabs.
        tabName.clear();
        if(categoryBean != null && categoryBean.data != null && categoryBean.data.size() >0){
            for (int i = 0 ;i < categoryBean.data.size();i++){
                tabName.add(categoryBean.data.get(i).name);
            }
        }
        categoryTabAdapter.setTabName(tabName);
    }

    /*
    * 加载分类主题数据
    * */
    private void setCategoryTopicAdatper(List<Map<String,Object>> toplicId){
        if(categoryTopicAdatper != null && toplicId != null){
            categoryTopicAdatper.setCategoryItopicBean(toplicId);
        }
    }

    /*
    * 给主题分类设置数据
    * */
    private void setMenusCategoryItemOnclickData(int pos){
        // The topic click handler gets the topics of tab pos together with the strategy adapter
        // and item click handler this fragment uses.
        if(categoryStrategyLvItemOnClick != null){
            menusCategoryItemOnclick.setCategoryBean(topicList.get(pos), categoryStrategyAdapter,getActivity(), categoryStrategyLvItemOnClick);
        }
    }

    /*
   * 分类栏目
   * 走网络申请分类栏目数据的回调结果
   * 成功
   * */
    @Override
    public void categorySuccess(CategoryFragmentCategoryBean categoryBean) {
        // The status arrives as the string "true", not a boolean. Any other value leaves the
        // current screen untouched; a null data list shows no tabs.
        if(categoryBean.status.equals("true")){
            // Each successful answer, a reload included, rebuilds every tab's topics from scratch.
            topicList.clear();
            if(categoryBean.data != null){
                for (int i = 0;i < categoryBean.data.size();i++ ){
                    List<Map<String,Object>> listTopic = new ArrayList<Map<String,Object>>();
                    // Each data entry must carry a topic list; an empty one gives that tab an
                    // empty inner list.
                    for (int j = 0;j <categoryBean.data.get(i).topic.size();j++){
                        Map<String,Object> map = new HashMap<>();
                        map.put("id",categoryBean.data.get(i).topic.get(j).id);
                        map.put("name",categoryBean.data.get(i).topic.get(j).name);
                        map.put("url",categoryBean.data.get(i).topic.get(j).url);
                        listTopic.add(map);
                    }
                    topicList.add(listTopic);
                }
            }
            // If there are no tabs or the first tab has no topics, only the tab names change: the
            // topic list, the topic click data and the strategies keep what they showed before.
            if(topicList.isEmpty() || topicList.get(0).isEmpty()){
                setTabNameData(categoryBean);
                return;
            }
            setCategoryTopicAdatper(topicList.get(0));//设置分类主题数据
            setMenusCategoryItemOnclickData(0);
            setTabNameData(categoryBean);//给tabs设置数据
            // A reload drops the strategies shown so far, as a tab switch does, before the first
            // tab's are requested again.
            clearStrategies();
            // Example: with tabs A and B, the request uses the "id" of A's first topic, which
            // matches the tab that is selected first.
            getByIdFindStrategyNetWork(topicList.get(0).get(0).get("id").toString());
        }
    }
    /*
    * 分类栏目
    * 走网络申请分类栏目数据的回调结果
    * 返回没有数据
    * */

    @Override
    public void categoryNotData() {
        Toast.makeText(getActivity(),"没有数据",Toast.LENGTH_LONG).show();
    }
    /*
    * 分类栏目
    * 走网络申请分类栏目数据的回调结果
    * 失败
    * */
    @Override
    public void categoryFiled(VolleyError volleyError) {

    }

    /*
    * 策略listview单击事件
    * */
    private void setInitStrategyListView(View view){
        ListView strategyLV = (ListView) view.findViewById(R.id.category_strategy_topic_lv);
        categoryStrategyAdapter = new CategoryStrategyAdapter(getActivity(),getActivity());
        strategyLV.setAdapter(categoryStrategyAdapter);
        strategyLV.setOnItemClickListener(categoryStrategyLvItemOnClick);//策略显示item点击事件
        if(topicIdLv != null){
            topicIdLv.setFocusable(true);
            topicIdLv.setFocusableInTouchMode(true);
        }
    }
    /*
    * 根据主题获得策略
    * */
    private void getByIdFindStrategyNetWork(String topicId){
        // One request asks for page 1 with a page size of 10000, so a topic's strategies come back
        // in a single page. The answer arrives in strategySuccess, strategyNotMessage or
        // strategyFail.
        HashMap<String, Object> getSategoryById = new HashMap<>();
        getSategoryById.put("id",topicId);
        getSategoryById.put("uid", GetUserInfo.getUserId(getActivity()));
        getSategoryById.put("pageIndex", 1);
        getSategoryById.put("pageSize", "10000");
        CategoryFragmentAllResponseUtil.getCategoryFragmentAllResponseUtil().
                getCategoryDetailInfoByTopic(getActivity(), BaseData.getCategoryStrategyByIdUrl,getSategoryById,this);//走网址申请数据
    }
    /*
  * 组装策略列表及收藏、喜欢数据
  * */

    /** Empties strategyList and its four parallel lists, and redraws the emptied list. */
    private void clearStrategies(){
        strategyList.clear();
        isCollect.clear();
        collect.clear();
        isEngoy.clear();
        engoy.clear();
        // The list view shows the emptied list at once while the new request is pending.
        categoryStrategyAdapter.notifyDataSetChanged();
    }

    private void setStrategyListData(StrategyBean weekBean){
        // Rows are appended and never replaced. Callers must clear strategyList and the four
        // parallel lists first, as onItemSelected and categorySuccess do.
        if(weekBean != null && weekBean.status.equals("true")){
            // Index i of isCollect, collect, isEngoy and engoy belongs to strategyList.get(i);
            // each value is kept as its String.valueOf text.
            for (int i = 0; i < weekBean.data.size();i++){
                Map<String,Object> map = new HashMap<>();
                map.put("id",weekBean.data.get(i).id);
                map.put("img",weekBean.data.get(i).photo);
                map.put("name",weekBean.data.get(i).name);
                map.put("desc",weekBean.data.get(i).desc);
                map.put("shareUrl",weekBean.data.get(i).shareUrl);
                map.put("isNew",weekBean.data.get(i).isNew);
                map.put("readCount",weekBean.data.get(i).readCount);
                map.put("comments",weekBean.data.get(i).comments);
                isCollect.add(String.valueOf(weekBean.data.get(i).isCollect));
                isEngoy.add(String.valueOf(weekBean.data.get(i).isEnjoy));
                collect.add(String.valueOf(weekBean.data.get(i).collects));
                engoy.add(String.valueOf(weekBean.data.get(i).enjoys));
                strategyList.add(map);
            }
        }
    }
    @Override
    public void strategySuccess(StrategyBean weekBean) {
        if(weekBean != null && weekBean.status.equals("true")){
            setStrategyListData(weekBean);//组装策略列表
            // The four parallel lists go to the shared GetCategoryStrategyCollectAndEngoy instance
            // before the adapter is given the rows that read from them.
            GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setCollects(collect);
            GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsCollect(isCollect);
            GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsEngoy(isEngoy);
            GetCategoryStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(engoy);
            categoryStrategyAdapter.setStrategyBean(strategyList);
            // The item click handler gets the same rows as the adapter, so a tap at position i
            // refers to the row drawn at i.
            categoryStrategyLvItemOnClick.setCategoryStrategyBean(strategyList,getActivity());//给策略列表设置item的数据
        }
    }

    @Override
    public void strategyNotMessage() {
        // Only the adapter gets null; strategyList and the parallel lists keep their contents.
        categoryStrategyAdapter.setStrategyBean(null);
    }

    @Override
    public void strategyFail(VolleyError volleyError) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }

    @Override
    public void update(String sting) {
        // "refresh" requests the categories again, and that answer clears and refetches the
        // strategies; "strategyEngoy" only redraws the strategy rows. Other messages are ignored.
        if(sting.equals("refresh")){
            setTopicNetWork();
        }else if(sting.equals("strategyEngoy")){
            if(categoryStrategyAdapter != null){
                categoryStrategyAdapter.notifyDataSetChanged();
            }
        }
    }
}
