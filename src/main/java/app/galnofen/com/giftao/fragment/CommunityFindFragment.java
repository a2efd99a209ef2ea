/*
 * Shows a paged, pull-to-refresh list of discovery posts, eight per page. index holds the page
 * last asked for: pulling down resets it to 1, pulling up raises it, and a failed request lowers
 * it again. An answer with index at 1 replaces the list, any other appends to it, and the adapter
 * and item click handler then get the same list. The adapter reports collect taps back through
 * onclickCollect, which updates that row's state and count in place. The watcher messages
 * "showCollect" and "refresh" reload page 1.
 */
package app.galnofen.com.giftao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.CommunityFindAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetBBSfindInfoListener;
import app.galnofen.com.giftao.galnofenListener.GetCommunityFindCollectListener;
import app.galnofen.com.giftao.gifttaobeanall.BBSFindInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.BBSFindInfoResponseUtil;
import app.galnofen.com.giftao.onclicklistener.CommunityFindListViewItemOnClick;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityFindFragment extends Fragment implements GetBBSfindInfoListener,PullToRefreshBase.OnRefreshListener2,GetCommunityFindCollectListener,Watcher {
    private PullToRefreshListView findListView;
    private List<Map<String,Object>> list;
    private CommunityFindAdapter communityFindAdapter;
    /**
     * Page number of the last request, starting at 1; the pull handlers, setListData and
     * searchFiled all read or change it.
     */
    private  int index = 1;
    private CommunityFindListViewItemOnClick communityFindListViewItemOnClick;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.communityfindfragment, null);
        UncaughtException.getInstance().setContext(getActivity());
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        list = new ArrayList<>();
        initFindListview(view);
        setListDataNetWork(1);
        return view;
    }

    /*
    * 走网址申请发现列表数据
    * */
    private void setListDataNetWork(int index){
        HashMap<String, Object> bbsDiscover = new HashMap<>();
        bbsDiscover.put("uid", GetUserInfo.getUserId(getActivity()));
        bbsDiscover.put("pageIndex", index);
        bbsDiscover.put("pageSize", "8");
        BBSFindInfoResponseUtil.getBbsDiscoverInfoResponseUtil().
                getDiscoverInfo(getActivity(), BaseData.getDiscoverInfoUrl,bbsDiscover,this);
    }

    private void initFindListview(View view){
        findListView = (PullToRefreshListView) view.findViewById(R.id.community_find_lv);
        // BOTH allows pulling down, which reloads page 1, and pulling up, which loads the next
        // page.
        findListView.setMode(PullToRefreshBase.Mode.BOTH);//设置加载N页功能
        findListView.setOnRefreshListener(this);//刷新事件
        // The adapter keeps this same list and reports collect taps to this fragment;
        // setCommunityFindBean is called to redraw it after each change.
        communityFindAdapter = new CommunityFindAdapter(getActivity(),list, BaseData.url,this);
        findListView.setAdapter(communityFindAdapter);
        communityFindListViewItemOnClick = new CommunityFindListViewItemOnClick();
        findListView.setOnItemClickListener(communityFindListViewItemOnClick);
    }
    private void setListData(BBSFindInfoBean bbsFindInfoBean){
        // Reads the field at the time the answer arrives, not the page the answer belongs to;
        // after a pull down, for example, index is 1 and page 1 replaces the list.
        if(index == 1){
            list.clear();
        }
        for(int i = 0;i<bbsFindInfoBean.data.size();i++){
            Map<String,Object> map = new HashMap<>();
            map.put("id",bbsFindInfoBean.data.get(i).id);
            map.put("content",bbsFindInfoBean.data.get(i).content);
            map.put("title",bbsFindInfoBean.data.get(i).title);
            map.put("time",bbsFindInfoBean.data.get(i).time);
            map.put("nickName",bbsFindInfoBean.data.get(i).nickname);
            map.put("photo",bbsFindInfoBean.data.get(i).photo);
            map.put("isComment",bbsFindInfoBean.data.get(i).isComment);
            map.put("isPraise",bbsFindInfoBean.data.get(i).isPraise);
            map.put("isCollect",bbsFindInfoBean.data.get(i).isCollect);
            map.put("praises",bbsFindInfoBean.data.get(i).praises);
            map.put("collects",bbsFindInfoBean.data.get(i).collects);
            map.put("comments",bbsFindInfoBean.data.get(i).comments);
            map.put("sender",bbsFindInfoBean.data.get(i).sender);

            List<String> imgUrl = new ArrayList<>();
            List<String> showImgOnFind = new ArrayList<>();
            List<String> imgId = new ArrayList<>();
            // Only the first three thumbnails are kept for display, while the ids and full URLs of
            // all images are kept; with five images, "img" holds three thumbnails and "allImgUrl"
            // and "allImgId" hold five each, in the same order.
            for (int j = 0;j< bbsFindInfoBean.data.get(i).images.size();j++){
                if(j<3){
                    showImgOnFind.add(bbsFindInfoBean.data.get(i).images.get(j).thumb);
                }
                imgId.add(bbsFindInfoBean.data.get(i).images.get(j).id);
                imgUrl.add(bbsFindInfoBean.data.get(i).images.get(j).url);
            }
            map.put("img",showImgOnFind);
            map.put("allImgUrl",imgUrl);
            map.put("allImgId",imgId);

            list.add(map);
        }
    }
    @Override
    public void searchSuccess(BBSFindInfoBean searchBean) {
        // Each answer, success or not, ends the pull indicator first.
        findListView.onRefreshComplete();
        setListData(searchBean);
        communityFindListViewItemOnClick.setCommunityFindOnItemData(getActivity(),list);
        communityFindAdapter.setCommunityFindBean();
    }

    @Override
    public void searchNotMessage() {
        findListView.onRefreshComplete();
    }

    @Override
    public void searchFiled(VolleyError volleyError) {
        findListView.onRefreshComplete();
        // Lowering only above 1 keeps the page number from dropping below 1.
        if(index > 1) index--;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With nothing loaded, pulling up asks for page 1 instead of a next page.
        if(list.size() == 0){
            index = 1;
        }else{
            // index is raised before the request; a failure lowers it again, so the next pull up
            // asks for the failed page once more. An empty result leaves it raised.
            index++;
        }
        setListDataNetWork(index);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        index = 1;
        setListDataNetWork(index);
    }

    @Override
    public void update(String string) {
        // index is reset before the request, so the answer replaces the list.
        if(string.equals("showCollect")||string.equals("refresh")){
            index = 1;
            setListDataNetWork(1);
        }
    }

    /**
     * 修改列表中对应条目的收藏状态和收藏数
     */
    @Override
    public void onclickCollect(boolean isAddCollect, int position) {

        // position must be a valid index in list, and "collects" must hold an Integer. Example:
        // with 4 collects, a collect tap stores isCollect 1 and 5 collects; an uncollect tap
        // stores isCollect 0 and 3.
        if(isAddCollect){
            Map<String,Object> map = list.get(position);
            map.remove("isCollect");
            map.put("isCollect",1);
            int collects = (Integer) map.get("collects");
            map.remove("collects");
            map.put("collects",collects + 1);
            // The same map object is removed and added back at position, so row order does not
            // change.
            list.remove(position);
            list.add(position,map);
        }else{
            Map<String,Object> map = list.get(position);
            map.remove("isCollect");
            map.put("isCollect",0);
            int collects = (Integer) map.get("collects");
            map.remove("collects");
            map.put("collects",collects - 1);
            list.remove(position);
            list.add(position,map);
        }
        communityFindAdapter.setCommunityFindBean();
    }
}
