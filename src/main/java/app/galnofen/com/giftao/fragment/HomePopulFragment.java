/*
 * Hot-gift tab: a grid filled from a paged request for six products at a time, loading further
 * pages as the user scrolls to the end. Requests go through HomeFragmentAllResponseUtil with this
 * fragment as the GetProductListener. Each answer is turned into string maps by setListData and
 * the adapter is told to redraw. isAddListData chooses append or replace, pageIndex holds the page
 * last requested, and isLoading keeps scroll callbacks from requesting a page twice. As a
 * ConcreteWatcher watcher it reloads page 1 on "refresh" or "productLove".
 */
package app.galnofen.com.giftao.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.ProductAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetProductListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.ProductBean;
import app.galnofen.com.giftao.gifttaonetwork.HomeFragmentAllResponseUtil;
import app.galnofen.com.giftao.tools.GetUserInfo;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门礼物
 */
public class HomePopulFragment extends BaseFragment implements GetProductListener ,AbsListView.OnScrollListener , Watcher{

    private GridView listView;
    private ProductAdapter populAdapter;
    /**
     * Rows for the grid; setListData changes this list in place and giftSuccess then notifies the
     * adapter.
     */
    private List<Map<String , String>> list;
    /**
     * Page last requested: reset to 1 by setHomeGift, raised before each scroll request, lowered
     * again on an empty or failed answer.
     */
    private int pageIndex=1;
    private String TAG="MainFragment";
    /**
     * False makes the next answer replace the rows (first page); true makes it append (scroll
     * pages).
     */
    private boolean isAddListData=false;
    /**
     * True while a next page asked for by onScroll is on its way; cleared by every answer.
     */
    private boolean isLoading=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.populfragment , null);
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        list=new ArrayList<>();
        // Starts with an empty list, since a null bean only clears.
        setListData(null);
        initPopulListView(rootView);
        return rootView;
    }

    private void initPopulListView(View rootView){
        listView = (GridView) rootView.findViewById(R.id.product_gv);
        populAdapter = new ProductAdapter(getActivity() , BaseData.url,getActivity(),list);
        listView.setAdapter(populAdapter);
        listView.setOnScrollListener(this);
        setHomeGift();
    }

    private void setHomeGift(){
        // Both are reset before the request so its answer replaces all rows with page 1.
        isAddListData=false;
        pageIndex=1;
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", "6");
        map.put("id", GetUserInfo.getUserId(getActivity()));
        HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeHotGiftInfo(getActivity() , BaseData.getHotProducturl , map , this);
    }

    //把返回的商品转成列表数据，加载更多时追加，否则先清空
    private void setListData(ProductBean productBean){
        // In replace mode the rows are cleared even when the bean is null.
        if(!isAddListData){list.clear();}
        if(productBean!=null){
            for(int i=0;i<productBean.data.size();i++){
                Map<String , String> map = new HashMap<String, String>();
                map.put("id",productBean.data.get(i).id);map.put("name",productBean.data.get(i).name);
                map.put("desc",productBean.data.get(i).desc);map.put("photo",productBean.data.get(i).photo);
                // Numeric fields become strings through +"" so every map value is a String.
                map.put("createTime",productBean.data.get(i).createtime);map.put("readCount",productBean.data.get(i).readCount+"");
                map.put("price",productBean.data.get(i).price);map.put("comments",productBean.data.get(i).comments+"");
                map.put("isComment",productBean.data.get(i).isComment+"");map.put("shareUrl",productBean.data.get(i).shareUrl);
                map.put("collents",productBean.data.get(i).collents+"");map.put("enjoys",productBean.data.get(i).enjoys+"");
                map.put("isEnjoy",productBean.data.get(i).isEnjoy+"");map.put("isCollect",productBean.data.get(i).isCollect+"");
                list.add(map);
            }
        }
    }

    @Override
    public void giftSuccess(ProductBean productBean) {
        isLoading=false;
        setListData(productBean);
        populAdapter.notifyDataSetChanged();
    }

    @Override
    public void giftNotMessage() {
        isLoading=false;
        // Past the last page, or on a failure, the next scroll asks for the same page again.
        if(pageIndex>1){pageIndex--;}
    }

    @Override
    public void giftFiled(VolleyError volleyError) {
        isLoading=false;
        if(pageIndex>1){pageIndex--;}
    }

    @Override
    public CharSequence getTitle(Resources r) {
        // Fixed title regardless of the resources passed in.
        return "ListView";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // False until the grid exists, letting the outer layout take the scroll.
        return listView != null && listView.canScrollVertically(direction);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires whenever the last item is visible, which can happen on several scroll callbacks in
        // a row; only the first asks for the next page until its answer arrives.
        if(firstVisibleItem+visibleItemCount==totalItemCount&&totalItemCount>0&&!isLoading){
            isLoading=true;
            isAddListData=true;
            HashMap<String,Object> map = new HashMap<String, Object>();
            // Pre-increment: after page 1 the first scroll asks for page 2.
            map.put("pageIndex", ++pageIndex);
            map.put("pageSize", "6");
            map.put("id", GetUserInfo.getUserId(getActivity()));
            HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeHotGiftInfo(getActivity() , BaseData.getHotProducturl ,
                    map , this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }

    @Override
    public void update(String sting) {
        // Any other notice is ignored; a reload always restarts from page 1.
        if(sting.equals("refresh")||sting.equals("productLove")){
            setHomeGift();
        }
    }
}
