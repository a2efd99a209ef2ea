/*
 * Shows community themes in a grid fed page by page from the network. setNetWorkThemeInfo asks for
 * pages of 8 items, and the answers return through the GetBBSThemeInfoLIstener callbacks.
 * pagerIndex and list are shared between the request side and those callbacks. A successful answer
 * replaces the list when pagerIndex is 1 and appends to it otherwise. onScroll reaching the last
 * item moves paging forward, while onRefresh and the watcher messages restart at page 1. The
 * fragment registers with the ConcreteWatcher singleton in onCreateView and unregisters in
 * onDestroy.
 */
package app.galnofen.com.giftao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.CommunityThemeAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetBBSThemeInfoLIstener;
import app.galnofen.com.giftao.gifttaobeanall.BBSThemeInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.BBSThemeInfoResponseUtil;
import app.galnofen.com.giftao.onclicklistener.CommunityThemeListViewItemOnClick;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 社区主题碎片
 */
public class CommunityThemeFragment extends Fragment implements GetBBSThemeInfoLIstener, AbsListView.OnScrollListener, Watcher, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 主题数据
     */
    public GridView themeListView;
    /**
     * Built over the same list object, so the list is only cleared and refilled, never reassigned.
     */
    private CommunityThemeAdapter communityThemeAdapter;
    /**
     * 当前页面
     */
    private int pagerIndex = 1;
    /**
     * True while a next page asked for by onScroll is on its way; cleared by every answer.
     */
    private boolean isLoading = false;
    /**
     * Shared by the adapter and the item-click handler; answers mutate it in place.
     */
    private List<BBSThemeInfoBean.DataEntity> list = new ArrayList<>();
    private CommunityThemeListViewItemOnClick communityThemeListViewItemOnClick;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.communitythemefragment, null);
        UncaughtException.getInstance().setContext(getActivity());
        // From here until onDestroy, the singleton may call update with messages published
        // elsewhere.
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        setInitListViewData(view);
        // Resets paging when the view is rebuilt, because field values outlive the view while the
        // fragment instance is kept.
        pagerIndex = 1;
        setNetWorkThemeInfo(1);
        return view;
    }

    //获取主题的网络数据
    private void setNetWorkThemeInfo(int pageIndex) {
        HashMap<String, Object> bbstheme = new HashMap<>();
        // Passed as returned; when no user is logged in this may be null or empty.
        bbstheme.put("uid", GetUserInfo.getUserId(getActivity()));
        bbstheme.put("pageIndex", pageIndex);
        // pageSize goes out as the string "8", while pageIndex is sent as an Integer.
        bbstheme.put("pageSize", "8");
        BBSThemeInfoResponseUtil.getBbsThemeInfoResponseUtil().getBBSThemeInfo(BaseData.getBBSThemeInfoUrl, bbstheme, this);
    }

    /**
     * 初始化主题数据
     */
    private void setInitListViewData(View view) {
        themeListView = (GridView) view.findViewById(R.id.community_theme_lv);
        communityThemeAdapter = new CommunityThemeAdapter(getActivity(), list, getActivity());
        themeListView.setAdapter(communityThemeAdapter);
        themeListView.setOnScrollListener(this);
        communityThemeListViewItemOnClick = new CommunityThemeListViewItemOnClick();
        themeListView.setOnItemClickListener(communityThemeListViewItemOnClick);
    }

    //给主题设置数据
    private void setListViewData(BBSThemeInfoBean bbsThemeInfoBean) {
        // pagerIndex is read when the answer arrives, not when the request left. For example,
        // refresh sets it to 1, so 8 items replace the list; a later scroll sets it to 2, so 8
        // more are appended and the list holds 16.
        if (pagerIndex == 1) {
            list.clear();
        }
        if (bbsThemeInfoBean != null) {
            // Copies the items one by one into the shared list, so getData() must be non-null
            // here.
            for (int i = 0; i < bbsThemeInfoBean.getData().size(); i++) {
                list.add(bbsThemeInfoBean.getData().get(i));
            }
        }
    }

    @Override
    public void getThemeInfoSuccess(BBSThemeInfoBean bbsThemeInfoBean) {
        isLoading = false;
        // When the status is false, the list, the grid and pagerIndex are all left as they were.
        if (bbsThemeInfoBean.isStatus()) {
            setListViewData(bbsThemeInfoBean);
            //发布消息给适配器,需要通知数据源发生改变
            communityThemeAdapter.setCommunityThemeBean();
            // Passed after every successful page, so a tap maps to the current items.
            communityThemeListViewItemOnClick.setItemData(getActivity(), list);
        }
    }

    @Override
    public void getThemeInfoNotMessage() {
        // Only the loading flag is cleared; pagerIndex keeps the page number just asked for.
        isLoading = false;

    }

    @Override
    public void getThemeInfoFiled(VolleyError volleyError) {
        // A failed page request steps the index back, so the next scroll at the bottom asks for
        // the same page again. Page 1 is never stepped below 1. A failure that arrives after the
        // fragment has left its activity shows nothing.
        if (pagerIndex > 1) pagerIndex--;
        isLoading = false;
        if (getActivity() == null) return;
        // Checked in this order: timeout first, then no response at all, then a server reply with
        // an error.
        if (volleyError instanceof TimeoutError) {
            Toast.makeText(getActivity(), "网络请求超时请检查网络", Toast.LENGTH_SHORT).show();
        } else if (volleyError.networkResponse == null) {
            Toast.makeText(getActivity(), "网络错误请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "网络访问失败", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The condition holds when the last item is visible. The check totalItemCount > 0 skips
        // the call made while the grid is still empty, and isLoading the calls made while a page
        // is still on its way.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0 && !isLoading) {//滑到最后一页且总个数大于零
            isLoading = true;
            // With items already shown, the next page is asked for. For example, 16 items with
            // pagerIndex 2 request page 3.
            if (list.size() == 0) {
                pagerIndex = 1;
                setNetWorkThemeInfo(pagerIndex);
            } else {
                pagerIndex += 1;
                setNetWorkThemeInfo(pagerIndex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the singleton no longer calls update on this fragment.
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }


    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Restarts at page 1 so the answer replaces the list instead of appending; isLoading is
        // not set here.
        pagerIndex = 1;
        setNetWorkThemeInfo(1);
    }

    @Override
    public void update(String sting) {
        // Each of the three recognised messages reloads page 1, and any other string is ignored.
        if (sting.equals("refresh")) {
            pagerIndex = 1;
            setNetWorkThemeInfo(pagerIndex);
        } else if (sting.equals("community")) {
            pagerIndex = 1;
            setNetWorkThemeInfo(pagerIndex);
        } else if (sting.equals("dealPhoto")) {
            pagerIndex = 1;
            setNetWorkThemeInfo(pagerIndex);
        }
    }
}
