/*
 * Shows the user's crowdfunding orders on two ViewPager pages, in progress and finished, each a
 * pull-to-refresh list with its own adapter and empty view. onCreate builds the tab indicator and
 * the pager, then sends one request per page through PersonalCenterResonseUtil, with status 1 or
 * 2. Replies for status 1 come back to getSuccess or getFiled, and replies for status 2 to
 * getEndSuccess or getEndFiled. A successful reply is parsed with Gson, and setOrderInfoListData
 * replaces that page's rows. The tabs and the pager keep each other and statusIsIng in step, so
 * onRefresh reloads only the page shown, and tapping a row opens RaiseOrderDetailInfoActivity with
 * that order's fields.
 */
package app.galnofen.com.giftao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.RaiseEndOrderInfoAdapter;
import app.galnofen.com.giftao.adapter.RaiseFixindictorTabAdapter;
import app.galnofen.com.giftao.adapter.RaiseOrderInfoAdapter;
import app.galnofen.com.giftao.adapter.SearchViewPagerAdapter;
import app.galnofen.com.giftao.galnofenListener.GetRaiseEndProductListener;
import app.galnofen.com.giftao.galnofenListener.GetRaiseProductListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.RaiseGetOrderInfoBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*****
 *
 * 众筹进度
 *
 *
 */
public class RaiseMoneyActivity extends FragmentActivity implements GetRaiseProductListener, GetRaiseEndProductListener, PullToRefreshBase.OnRefreshListener{
    private ViewPager raiseVp;
    private FixedIndicatorView tabs;
    private RelativeLayout notIngProductView;
    private RelativeLayout notEndProductView;
    private PullToRefreshListView raiseIngLV;
    private PullToRefreshListView raiseEndLv;
    private RaiseOrderInfoAdapter raiseOrderInfoAdapter;
    private RaiseEndOrderInfoAdapter raiseEndOrderInfoAdapter;
    /**
     * Picks which page a pull-to-refresh reloads: 1 for in progress and 2 for finished. The tab
     * and pager listeners set it to the page index plus 1, which matches the status values sent in
     * the requests.
     */
    private int statusIsIng=1;
    /**
     * Row maps for each page. Each list is the object its adapter was built on, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<Map<String,Object>> orderIngInfoListData;
    private List<Map<String,Object>> orderEndInfoListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raisemoney);
        UncaughtException.getInstance().setContext(this);
        // The tabs and the pager are built before the two requests are sent, because the replies
        // write into the adapters and empty views that these calls create.
        initIndicatorView();
        initViewPagerView();
        setIngNateWork();
        setEndNateWork();
        findViewById(R.id.raiseback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RaiseMoneyActivity.this.finish();
            }
        });
    }


    /*****
     *
     * vp初始化
     */
    private void initViewPagerView(){
        raiseVp= (ViewPager) findViewById(R.id.raise_vp);
        // Both pages are inflated with no parent and given to the pager adapter in order, so page
        // 0 is in progress and page 1 is finished, the same order as the tab names.
        View raiseIngView=LayoutInflater.from(this).inflate(R.layout.raiseingproductlistview, null);
        setRaiseIngViewConrol(raiseIngView);//初始化进行中布局控件
        View raiseEndView=LayoutInflater.from(this).inflate(R.layout.raiseendproductlistview, null);
        setRaiseEndViewConrol(raiseEndView);//初始化完成控件
        List<View> raiseViewList= new ArrayList<View>();
        raiseViewList.add(raiseIngView);
        raiseViewList.add(raiseEndView);
        SearchViewPagerAdapter searchViewPagerAdapter= new SearchViewPagerAdapter(raiseViewList);
        raiseVp.setAdapter(searchViewPagerAdapter);
        raiseVp.setCurrentItem(0);
        raiseVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(RaiseMoneyActivity.this.tabs!=null){
                    RaiseMoneyActivity.this.tabs.setCurrentItem(position);
                    // Position 0 gives status 1 and position 1 gives status 2.
                    RaiseMoneyActivity.this.statusIsIng=position+1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /*
   * 初始化完成控件
   *
   * */
    private void setRaiseEndViewConrol(View viewConrol){
        // The data list is created before the adapter that wraps it, and setOrderInfoListData
        // later refills this same list.
        orderEndInfoListData=new ArrayList<>();
        raiseEndOrderInfoAdapter= new RaiseEndOrderInfoAdapter(RaiseMoneyActivity.this,orderEndInfoListData);
        notEndProductView=(RelativeLayout) viewConrol.findViewById(R.id.raiseendwithoutproduct_tv);
        raiseEndLv=(PullToRefreshListView) viewConrol.findViewById(R.id.raiseend_more_porject_lv);
        raiseEndLv.setAdapter(raiseEndOrderInfoAdapter);
        // Only pulling from the start triggers onRefresh; there is no loading of more rows from
        // the end.
        raiseEndLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        raiseEndLv.setOnRefreshListener(this);
        raiseEndLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check keeps a tap on an empty list from indexing it. get(position-1)
                // treats position as one past the data index, so position 1 reads the first order.
                if(RaiseMoneyActivity.this.orderEndInfoListData!=null&&RaiseMoneyActivity.this.orderEndInfoListData.size()>0){
                    Intent intent=new Intent(RaiseMoneyActivity.this,RaiseOrderDetailInfoActivity.class);
                    Bundle bundle=new Bundle();
                    // The five order fields go to the detail screen as strings, together with the
                    // Tag that marks the finished list.
                    bundle.putString("id",RaiseMoneyActivity.this.orderEndInfoListData.get(position-1).get("oid").toString());
                    bundle.putString("payTotal",RaiseMoneyActivity.this.orderEndInfoListData.get(position-1).get("payTotal").toString());
                    bundle.putString("total",RaiseMoneyActivity.this.orderEndInfoListData.get(position-1).get("total").toString());
                    bundle.putString("finished",RaiseMoneyActivity.this.orderEndInfoListData.get(position-1).get("finished").toString());
                    bundle.putString("getPayUrl",RaiseMoneyActivity.this.orderEndInfoListData.get(position-1).get("getPayUrl").toString());
                    bundle.putString("Tag","End");//区分是进行中还是完成
                    intent.putExtras(bundle);
                    RaiseMoneyActivity.this.startActivity(intent);

                }

            }
        });
    }
    /******
     *
     * 正在进行中界面控件初始化
     *
     * */
    private void setRaiseIngViewConrol(View viewConrol){

        orderIngInfoListData= new ArrayList<>();
        // The in-progress page is set up the same way as the finished page, with its own list,
        // adapter and empty view.
        raiseOrderInfoAdapter= new RaiseOrderInfoAdapter(this,orderIngInfoListData);
        notIngProductView=(RelativeLayout) viewConrol.findViewById(R.id.raisewithoutproduct_tv);
        raiseIngLV=(PullToRefreshListView) viewConrol.findViewById(R.id.raise_more_porject_lv);
        raiseIngLV.setAdapter(raiseOrderInfoAdapter);
        raiseIngLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        raiseIngLV.setOnRefreshListener(this);
        raiseIngLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup as the finished list: position 1 reads the first order here, and the
                // Tag below is Ing.
                if(RaiseMoneyActivity.this.orderIngInfoListData!=null&&RaiseMoneyActivity.this.orderIngInfoListData.size()>0){
                    Intent intent=new Intent(RaiseMoneyActivity.this,RaiseOrderDetailInfoActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("id",RaiseMoneyActivity.this.orderIngInfoListData.get(position-1).get("oid").toString());
                    bundle.putString("payTotal",RaiseMoneyActivity.this.orderIngInfoListData.get(position-1).get("payTotal").toString());
                    bundle.putString("total",RaiseMoneyActivity.this.orderIngInfoListData.get(position-1).get("total").toString());
                    bundle.putString("finished",RaiseMoneyActivity.this.orderIngInfoListData.get(position-1).get("finished").toString());
                    bundle.putString("getPayUrl",RaiseMoneyActivity.this.orderIngInfoListData.get(position-1).get("getPayUrl").toString());
                    bundle.putString("Tag","Ing");//区分是进行中还是完成
                    intent.putExtras(bundle);
                    RaiseMoneyActivity.this.startActivity(intent);

                }

            }
        });
    }

    /****
     *
     * 设置已结束完成的商品
     *
     * */
    private void setEndNateWork(){
        // Asks for the current user's orders with status 2. The reply reaches getEndSuccess or
        // getEndFiled.
        HashMap<String,Object> map= new HashMap<>();
        map.put("uid", GetUserInfo.getUserId(this));
        map.put("status", 2);
        PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getRaiseEndProduct(BaseData.getRaiseOrdeInfo, map, this);
    }
    /*****
     *
     *
     * 设置进行中的商品
     *
     *
     * */
    private void setIngNateWork(){

        // Asks for the current user's orders with status 1. The reply reaches getSuccess or
        // getFiled.
        HashMap<String,Object> map= new HashMap<>();
        map.put("uid", GetUserInfo.getUserId(this));
        map.put("status", 1);
        PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getRaiseProduct(BaseData.getRaiseOrdeInfo, map, this);
    }

    /*****
     *
     *TABS
     *
     */
    private void initIndicatorView(){
        tabs=(FixedIndicatorView) findViewById(R.id.raise_fix_tabs);
        List<String> tabNames = new ArrayList<String>();
        // The tab order matches the pager page order, so a tab's select index equals its page
        // index.
        tabNames.add("进行中");
        tabNames.add("完成时");
        RaiseFixindictorTabAdapter raiseFixindictorTabAdapter = new RaiseFixindictorTabAdapter(
                this, tabNames);
        tabs.setAdapter(raiseFixindictorTabAdapter);
        tabs.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                if(RaiseMoneyActivity.this.raiseVp!=null){
                    // Both this listener and the pager listener set statusIsIng to the index plus
                    // 1, so either route gives the same value.
                    RaiseMoneyActivity.this.raiseVp.setCurrentItem(select);
                    RaiseMoneyActivity.this.statusIsIng=select+1;
                }

            }
        });
    }

    /******
     *
     *设置订单信息
     *
     *status 标志是进行中还是已完成
     *
     * */
    private void setOrderInfoListData(RaiseGetOrderInfoBean raiseGetOrderInfoBean,int status){
        // Status 1 targets the in-progress list, and any other value targets the finished list.
        // The list is cleared before rows are added, so each reply replaces the rows instead of
        // appending to them, and a pull-to-refresh does not duplicate orders. A null bean leaves
        // the list empty.
        if(status==1){
            orderIngInfoListData.clear();
        }else{
            orderEndInfoListData.clear();
        }
        if(raiseGetOrderInfoBean!=null){
            for (int i = 0; i < raiseGetOrderInfoBean.getData().size(); i++) {
                Map<String,Object> map= new HashMap<String, Object>();
                // The click listeners above read the oid, payTotal, total, finished and getPayUrl
                // keys. The remaining keys are for the adapters.
                map.put("oid", raiseGetOrderInfoBean.getData().get(i).getOid());
                map.put("orderNume", raiseGetOrderInfoBean.getData().get(i).getOrderNum());
                map.put("orderTime", raiseGetOrderInfoBean.getData().get(i).getOrderTime());
                map.put("uid", raiseGetOrderInfoBean.getData().get(i).getUid());
                map.put("total", raiseGetOrderInfoBean.getData().get(i).getTotal());
                map.put("payTotal", raiseGetOrderInfoBean.getData().get(i).getPayTotal());
                map.put("finished", raiseGetOrderInfoBean.getData().get(i).getFinished());
                map.put("pid", raiseGetOrderInfoBean.getData().get(i).getPid());
                map.put("productPhoto",raiseGetOrderInfoBean.getData().get(i).getProductPhoto());
                map.put("productName", raiseGetOrderInfoBean.getData().get(i).getProductName());
                map.put("price", raiseGetOrderInfoBean.getData().get(i).getPrice());
                map.put("getPayUrl", raiseGetOrderInfoBean.getData().get(i).getPayUrl());
                if(status==1){
                    orderIngInfoListData.add(map);
                }else{
                    orderEndInfoListData.add(map);
                }

            }

        }
        // Tells the matching adapter to redraw after the list was changed in place.
        if(status==1){
            raiseOrderInfoAdapter.notifyDataSetChanged();
        }else{
            raiseEndOrderInfoAdapter.notifyDataSetChanged();
        }
    }

    //获取进行中商品信息成功
    @Override
    public void getSuccess(JSONObject jsonObject){
        // Stopped first, so the pull indicator ends whether or not the status is true.
        raiseIngLV.onRefreshComplete();
        // status stays false when the key is missing or is not a boolean, because the exception is
        // caught and printed. The empty view then shows.
        boolean status=false;
        try {
            status = jsonObject.getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(status){
            Gson gson= new Gson();
            // The whole JSON object is turned back into text and parsed by Gson into the bean.
            RaiseGetOrderInfoBean raiseGetOrderInfoBean=gson.fromJson( jsonObject.toString(), RaiseGetOrderInfoBean.class);
            setOrderInfoListData(raiseGetOrderInfoBean,1);
            // Hidden whenever status is true, even if the data list comes back empty.
            notIngProductView.setVisibility(View.GONE);
        }else{
            notIngProductView.setVisibility(View.VISIBLE);
        }
    }
    //获取进行中商品信息失败。
    @Override
    public void getFiled(VolleyError volleyError) {
        raiseIngLV.onRefreshComplete();
        // Shows the empty view but leaves any earlier rows in the list.
        notIngProductView.setVisibility(View.VISIBLE);
        // A timeout and an error with no networkResponse both show the same network toast. Only an
        // HTTP response logs its status code, and it shows no toast.
        if(volleyError instanceof TimeoutError){
            Toast.makeText(this, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        }else if(volleyError.networkResponse == null) {
            Toast.makeText(this, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        }else {
            Log.e("AdviceFeedBackActivity", "response error code :" + volleyError.networkResponse.statusCode);
        }


    }
    //获取完成的商品信息成功
    @Override
    public void getEndSuccess(JSONObject jsonObject) {
        // Same handling as getSuccess, but for the finished list and status 2.
        raiseEndLv.onRefreshComplete();
        boolean status=false;
        try {
            status = jsonObject.getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(status){
            Gson gson= new Gson();
            RaiseGetOrderInfoBean raiseGetOrderInfoBean=gson.fromJson( jsonObject.toString(), RaiseGetOrderInfoBean.class);
            setOrderInfoListData(raiseGetOrderInfoBean,2);
            notEndProductView.setVisibility(View.GONE);
        }else{
            notEndProductView.setVisibility(View.VISIBLE);
        }
    }
    //获取完成的商品信息失败
    @Override
    public void getEndFiled(VolleyError volleyError) {
        // Same handling as getFiled, but for the finished list's indicator and empty view.
        raiseEndLv.onRefreshComplete();
        notEndProductView.setVisibility(View.VISIBLE);
        if(volleyError instanceof TimeoutError){
            Toast.makeText(this, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        }else if(volleyError.networkResponse == null) {
            Toast.makeText(this, "发送失败，请检查网络连接!", Toast.LENGTH_LONG).show();
        }else {
            Log.e("AdviceFeedBackActivity", "response error code :" + volleyError.networkResponse.statusCode);
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Reloads only the page shown: statusIsIng 1 sends status 1, and any other value sends
        // status 2. Both lists share this listener, so the page shown picks the request, and that
        // page's reply handler stops the indicator.
        if(statusIsIng==1){
            setIngNateWork();
        }else{
            setEndNateWork();
        }

    }
}
