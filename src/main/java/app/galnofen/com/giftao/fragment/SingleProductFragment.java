/*
 * Shows a grid of hot products that loads six per page and adds further pages as the user scrolls
 * to the end. setHomeGift starts each request, and the success, empty and failure callbacks settle
 * it. Two flags shared between them decide whether results replace or extend the list, and block a
 * new request while one is running. pageIndex goes up before a request and back down when a later
 * page comes back empty or fails. Watcher messages reload from page 1, and tapping the avatar
 * passes "DragLayout" to notifyWatchers.
 */
package app.galnofen.com.giftao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.ProductAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetProductListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.ProductBean;
import app.galnofen.com.giftao.gifttaonetwork.HomeFragmentAllResponseUtil;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleProductFragment extends Fragment implements GetProductListener, GridView.OnScrollListener,Watcher {

    private CircleImageView circleImageView;
    private List<Map<String, String>> list;
    private ProductAdapter populAdapter;
    /**
     * Last page asked for; onScroll raises it before a request, and the empty and failure
     * callbacks move it back, never below 1.
     */
    private int pageIndex = 1;
    /**
     * False makes the next setListData replace the list, and true makes it append; onScroll sets
     * it to true and any page-1 request sets it back to false.
     */
    private boolean isAddListData = false;
    /**
     * True from the moment a request is sent until one of its three callbacks runs; onScroll asks
     * for nothing while it is set.
     */
    private boolean isLodingForListData = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.populfragment,null);
        UncaughtException.getInstance().setContext(getActivity());
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        list = new ArrayList<Map<String, String>>();
        // With isAddListData false and no bean, this only empties the new list.
        setListData(null);
        initPopulListView(view);
        circleImageView = (CircleImageView) view.findViewById(R.id.sigin_user_img);
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConcreteWatcher.getConcreteWatcher().notifyWatchers("DragLayout");
            }
        });
        return view;
    }
    private void setUserImg() {
        circleImageView.setDefaultImageResId(R.drawable.liwutao);
        circleImageView.setErrorImageResId(R.drawable.liwutao);
        // The stored photo is always read as a path after BaseData.url.
        circleImageView.setImageUrl(BaseData.url + GetUserInfo.getPhoto(getActivity()), AppController.getInstance().getImageLoader());
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserImg();
    }
    private void initPopulListView(View view) {
        GridView listView = (GridView) view.findViewById(R.id.product_gv);
        populAdapter = new ProductAdapter(getActivity(), BaseData.url,getActivity(),list);
        listView.setAdapter(populAdapter);
        listView.setOnScrollListener(this);
        // The first page is requested here, while the grid is being set up.
        setHomeGift(pageIndex);
    }

    private void setHomeGift(int pageIndex) {
        if (pageIndex == 1) {
            // A page-1 request switches to replace mode, so a reload from update drops rows that
            // earlier scrolling appended.
            isAddListData = false;
        }
        isLodingForListData = true;
        HashMap<String, Object> hotGift = new HashMap<String, Object>();
        hotGift.put("pageIndex", pageIndex);
        // Six items per page, sent as a string, with the user id under the key id.
        hotGift.put("pageSize", "6");
        hotGift.put("id", GetUserInfo.getUserId(getActivity()));
        HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeHotGiftInfo(getActivity(), BaseData.getHotProducturl, hotGift, this);
    }

    private void setListData(ProductBean populBean) {
        if (!isAddListData) {
            list.clear();
        }
        // Numbers are stored with + "", so every map value is a String; a page of six adds six
        // maps.
        if (populBean != null) {
            for (int i = 0; i < populBean.data.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", populBean.data.get(i).id);
                map.put("name", populBean.data.get(i).name);
                map.put("desc", populBean.data.get(i).desc);
                map.put("photo", populBean.data.get(i).photo);
                map.put("createTime", populBean.data.get(i).createtime);
                map.put("readCount", populBean.data.get(i).readCount + "");
                map.put("price", populBean.data.get(i).price);
                map.put("comments", populBean.data.get(i).comments + "");
                map.put("isComment", populBean.data.get(i).isComment + "");
                map.put("shareUrl", populBean.data.get(i).shareUrl);
                map.put("collents", populBean.data.get(i).collents + "");
                map.put("enjoys", populBean.data.get(i).enjoys + "");
                map.put("isEnjoy", populBean.data.get(i).isEnjoy + "");
                map.put("isCollect", populBean.data.get(i).isCollect + "");
                map.put("pushLink",populBean.data.get(i).pushLink);
                list.add(map);
            }
        }
    }

    @Override
    public void giftSuccess(ProductBean productBean) {
        setListData(productBean);
        isLodingForListData = false;
        populAdapter.notifyDataSetChanged();
    }

    @Override
    public void giftNotMessage() {
        isLodingForListData = false;
        // An empty later page is taken back, so the next scroll to the end asks for the same page
        // again; page 1 stays at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void giftFiled(VolleyError volleyError) {
        isLodingForListData = false;
        if (pageIndex > 1) {
            pageIndex--;
        }
        // A failure that arrives after the fragment has left its activity shows nothing.
        if (getActivity() == null) return;
        // The toast depends on the error: a timeout, an error with no HTTP response such as a lost
        // connection, or a reply the server sent back as an error.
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
        // Fires when the last item is visible, the grid is not empty and no request is running;
        // for example, first 0, visible 6 and total 6 asks for page 2 in append mode. The loading
        // flag keeps repeated onScroll calls from sending the same page twice.
        if (((firstVisibleItem + visibleItemCount) == totalItemCount) && totalItemCount > 0 && !isLodingForListData) {
            isAddListData = true;
            pageIndex++;
            setHomeGift(pageIndex);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }

    @Override
    public void update(String sting) {
        // Both refresh and productLove reload page 1, which replaces the grid on success; other
        // messages are ignored.
        if(sting.equals("refresh")){
            pageIndex = 1;
            setHomeGift(1);
        }else if(sting.equals("productLove")){
            pageIndex=1;
            setHomeGift(1);
        }
    }


}
