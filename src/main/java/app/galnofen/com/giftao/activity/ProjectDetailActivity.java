/*
 * Shows the strategies of one topic as a list and loads them page by page, eight per page.
 * onCreate reads topicId and name from the intent extras, sets up the list and title, then asks
 * CategoryFragmentAllResponseUtil for page 1, with this activity as the GetStrategyListener.
 * onScroll asks for the next page when the last row is visible and no request is open.
 * strategySuccess appends rows to list and to four parallel string lists of collect and enjoy
 * state, passes those lists to the GetProjectDetailCollectAndEngoy singleton, and refreshes the
 * adapter and the item click handler. The activity registers with ConcreteWatcher in onCreate and
 * unregisters in onDestroy, and its update refreshes the adapter.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.ProjectStrategyAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetStrategyListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.StrategyBean;
import app.galnofen.com.giftao.gifttaonetwork.CategoryFragmentAllResponseUtil;
import app.galnofen.com.giftao.onclicklistener.ProjectDetailLvItemOnClick;
import app.galnofen.com.giftao.tools.GetProjectDetailCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 项目详情
 * 
 * */
public class ProjectDetailActivity extends Activity implements Watcher,GetStrategyListener,AbsListView.OnScrollListener {

    /**
     * Page number sent as pageIndex. It is 1 for the request in onCreate, and onScroll
     * pre-increments it, so the first load-more asks for page 2.
     */
    private int pageIndex=1;
    /**
     * True while a page is asked for, and after an empty page, since the strategies have ended then.
     */
    private boolean isLoading=true;
    private Context context;
    private String topicId;
    private String name="";
    /**
     * Rows shown by the adapter, one map per strategy. Rows from every page are appended here and
     * the list is never cleared.
     */
    private List<Map<String,Object>> list;
    private ProjectStrategyAdapter projectStrategyAdapter;
    private ProjectDetailLvItemOnClick projectDetailLvItemOnClick;
    /**
     * isCollect, collect, isEngoy and engoy run parallel to list: entry i of each belongs to row
     * i, because setListData adds to all five in the same loop pass.
     */
    private List<String> isCollect;
    private List<String> collect;
    private List<String> isEngoy;
    private List<String> engoy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projectdetail);
        UncaughtException.getInstance().setContext(this);
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        context=this;
        // The starting intent must carry extras holding topicId and name.
        Bundle bundle=getIntent().getExtras();
        topicId=bundle.getString("topicId");
        name=bundle.getString("name");
        // The lists are created before setInitListView because the adapter is built around this
        // list object.
        list= new ArrayList<Map<String, Object>>();
        isCollect=new ArrayList<>();
        collect=new ArrayList<>();
        isEngoy=new ArrayList<>();
        engoy=new ArrayList<>();
        setInitListView();
        IntTitle();

        // First page request: pageIndex is 1 here, and the page size is sent as the string 8.
        HashMap<String,Object> getSategoryById= new HashMap<String,Object>();
        getSategoryById.put("id", topicId);
        getSategoryById.put("uid", GetUserInfo.getUserId(context));
        getSategoryById.put("pageIndex", pageIndex);
        getSategoryById.put("pageSize", "8");

        // The reply arrives in strategySuccess, strategyNotMessage or strategyFail below.
        CategoryFragmentAllResponseUtil.getCategoryFragmentAllResponseUtil().getCategoryDetailInfoByTopic(context, BaseData.getCategoryStrategyByIdUrl, getSategoryById, this);
    }
    private void IntTitle(){
        TextView titleNickName=(TextView) findViewById(R.id.project_detail_title_tab_tv);
        titleNickName.setText(name);
        //标题返回
        ImageView backImg=(ImageView) findViewById(R.id.project_detail_back_img);
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProjectDetailActivity.this.finish();
            }
        });

    }
    private void setInitListView(){
        ListView listView=(ListView) findViewById(R.id.project_detail_lv);
        // The adapter holds the same list that setListData appends to, so new rows show once
        // setStrategyBean is called.
        projectStrategyAdapter=new ProjectStrategyAdapter(context, list, this);
        projectDetailLvItemOnClick=new ProjectDetailLvItemOnClick();

        listView.setOnItemClickListener(projectDetailLvItemOnClick);
        listView.setAdapter(projectStrategyAdapter);
        listView.setOnScrollListener(this);

    }

    /**
     * Turns each strategy of a page into a map for list, and adds its collect and enjoy flags and
     * counts to the four parallel lists. A null bean or an empty data list adds nothing.
     */
    private void setListData(StrategyBean weekBean){
        if(weekBean!=null&&weekBean.data.size()>0){
            for (int i = 0; i < weekBean.data.size(); i++) {
                Map<String,Object> map = new HashMap<String, Object>();
                map.put("id", weekBean.data.get(i).id);
                map.put("name", weekBean.data.get(i).name);
                map.put("desc", weekBean.data.get(i).desc);
                map.put("photo", weekBean.data.get(i).photo);
                map.put("shareUrl", weekBean.data.get(i).shareUrl);
                map.put("isNew", weekBean.data.get(i).isNew);  //即将开始
                map.put("readCount", weekBean.data.get(i).readCount);
                map.put("comments", weekBean.data.get(i).comments);  //评论

                // String.valueOf stores the flags and counts as strings, which is the form the
                // singleton setters receive.
                isCollect.add(String.valueOf(weekBean.data.get(i).isCollect));
                isEngoy.add(String.valueOf(weekBean.data.get(i).isEnjoy));
                collect.add(String.valueOf(weekBean.data.get(i).collects));
                engoy.add(String.valueOf(weekBean.data.get(i).enjoys));
                list.add(map);
            }

        }
    }
    /**分页加载**/
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires on every scroll callback while the last row is visible; only one page is asked for
        // until it is answered.
        if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount>0&&!isLoading){
            // Set before the request, so further scroll callbacks do nothing until a reply sets it
            // false again.
            isLoading=true;
            HashMap<String,Object> getSategoryById= new HashMap<String,Object>();
            getSategoryById.put("id", topicId);
            getSategoryById.put("uid", GetUserInfo.getUserId(context));
            // The field advances before it is sent, for example from 1 to 2 on the first
            // load-more, so the next call asks for page 3.
            getSategoryById.put("pageIndex", ++pageIndex);
            getSategoryById.put("pageSize", "8");

            CategoryFragmentAllResponseUtil.getCategoryFragmentAllResponseUtil().getCategoryDetailInfoByTopic(context, BaseData.getCategoryStrategyByIdUrl, getSategoryById, this);
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void strategySuccess(StrategyBean weekBean) {
        // Cleared first, so the next page can be asked for whatever status the reply has.
        isLoading=false;

        // Only a status string equal to true adds rows. Any other status leaves the list as it
        // was.
        if(weekBean.status.equals("true")){
            setListData(weekBean);
            // The full lists for every page loaded so far are passed to the shared singleton on
            // each success.
            GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().setCollects(collect);
            GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().setIsCollect(isCollect);
            GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().setIsEngoy(isEngoy);
            GetProjectDetailCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(engoy);

            // setStrategyBean refreshes the adapter. The click handler then gets the same list, so
            // tapped positions match the rows.
            projectStrategyAdapter.setStrategyBean();
            projectDetailLvItemOnClick.setProjectDetailBean(list, context);

        }
    }

    @Override
    public void strategyNotMessage() {
        Toast.makeText(context, "暂时还没有数据！", Toast.LENGTH_LONG).show();

    }
    @Override
    public void strategyFail(VolleyError volleyError) {
        // Cleared so a later scroll to the end can send another request.
        isLoading=false;

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with addWatcher in onCreate, so the singleton stops calling update on this
        // finished activity.
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }

    @Override
    public void update(String sting) {

        if (sting.equals("strategyEngoy") || projectStrategyAdapter!=null) {
            projectStrategyAdapter.setStrategyBean();
        }

    }
}
