/*
 * Lists items fetched for the current user id in a ListView, eight per page. onCreateView builds
 * the adapter over an empty list, wires the list view and asks for page 1, and onScroll asks for
 * the next page whenever the last row comes into view. Answers come back through the listener
 * callbacks, which either append rows in setListData and tell the adapter, or only update the
 * placeholder image. The fragment watches ConcreteWatcher from view creation until onDestroy, and
 * a "productLove" message reloads from page 1. pageIndex, isLoading and list are the state the
 * request and answer methods share.
 */
package app.galnofen.com.giftao.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.UsersTaoProductAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetUserTaoProductListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.UserTaoProductBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsersTaoGiftFragment extends Fragment implements GetUserTaoProductListener,
        AbsListView.OnScrollListener, Watcher {

    private UsersTaoProductAdapter usersTaoProductAdapter;
    /**
     * One map per item, handed to the adapter when it is built; a reload clears it and setListData
     * appends each page to it.
     */
    private List<Map<String, Object>> list;
    private ImageView userGfitBgImg;
    /**
     * Number of the page last asked for, counting from 1: a reload resets it to 1, a scroll raises
     * it before sending, and a failed request lowers it again.
     */
    private int pageIndex = 1;
    /**
     * True while a next page asked for by onScroll is on its way; cleared by every answer.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.userstaogift, container, false);
        UncaughtException.getInstance().setContext(getActivity());
        // Registered here and removed in onDestroy, so update can reload the list while the
        // fragment lives.
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        list = new ArrayList<Map<String, Object>>();
        usersTaoProductAdapter = new UsersTaoProductAdapter(getActivity(), list, BaseData.url);
        setInitData(view);
        setGetUserGiftNetwork();
        return view;
    }

    /**
     * Starts over from page 1: the list is emptied before the request goes out, and each page asks
     * for 8 items.
     */
    private void setGetUserGiftNetwork() {
        list.clear();
        pageIndex = 1;
        HashMap<String, Object> userProductHashMap = new HashMap<>();
        userProductHashMap.put("uid", GetUserInfo.getUserId(getActivity()));
        userProductHashMap.put("pageIndex", pageIndex);
        userProductHashMap.put("pageSize", 8);

        PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getUsersTaoProduct(getActivity()
                , BaseData.getEnjoyProduct, userProductHashMap, this);

    }


    private void setInitData(View view) {
        ListView listView = (ListView) view.findViewById(R.id.usertao_gift_lv);
        listView.setAdapter(usersTaoProductAdapter);
        listView.setOnScrollListener(this);

        userGfitBgImg = (ImageView) view.findViewById(R.id.user_gift_img);
    }

    /**
     * Turns each item of the answer into a map keyed by field name and appends it to the list. The
     * item's products, if any, go in as a nested list of maps under "products". Only the first
     * page decides the placeholder: it shows when the list is still empty and hides otherwise, and
     * later pages leave it as it is.
     */
    private void setListData(UserTaoProductBean userTaoProductBean) {

        if (userTaoProductBean != null) {
            List<Map<String, Object>> productList = null;
            for (int i = 0; i < userTaoProductBean.data.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", userTaoProductBean.data.get(i).id);
                map.put("name", userTaoProductBean.data.get(i).name);
                map.put("desc", userTaoProductBean.data.get(i).desc);
                map.put("photo", userTaoProductBean.data.get(i).photo);
                map.put("createTime", userTaoProductBean.data.get(i).createtime);
                map.put("readCount", userTaoProductBean.data.get(i).readCount);
                map.put("enjoys", userTaoProductBean.data.get(i).enjoys);
                map.put("isEnjoy", userTaoProductBean.data.get(i).isEnjoy);
                map.put("collects", userTaoProductBean.data.get(i).collects);
                map.put("isCollect", userTaoProductBean.data.get(i).isCollect);
                map.put("comments", userTaoProductBean.data.get(i).comments);
                map.put("shareUrl", userTaoProductBean.data.get(i).shareUrl);
                map.put("isNew", userTaoProductBean.data.get(i).isNew);
                // An item whose products is null gets null, not an earlier item's list.
                productList = null;
                if (userTaoProductBean.data.get(i).products != null) {
                    productList = new ArrayList<>();
                    for (int a = 0; a < userTaoProductBean.data.get(i).products.size(); a++) {
                        Map<String, Object> productHashMap = new HashMap<>();
                        productHashMap.put("id", userTaoProductBean.data.get(i).products.get(a).id);
                        productHashMap.put("name", userTaoProductBean.data.get(i).products.get(a).name);
                        productHashMap.put("photo", userTaoProductBean.data.get(i).products.get(a).photo);
                        productHashMap.put("createTime", userTaoProductBean.data.get(i).products.get(a).createtime);
                        productHashMap.put("price", userTaoProductBean.data.get(i).products.get(a).price);
                        productHashMap.put("enjoys", userTaoProductBean.data.get(i).products.get(a).enjoys);
                        productHashMap.put("comments", userTaoProductBean.data.get(i).products.get(a).comments);
                        productHashMap.put("shareUrl", userTaoProductBean.data.get(i).products.get(a).shareUrl);
                        productHashMap.put("pushLink", userTaoProductBean.data.get(i).products.get(a).pushLink);

                        productList.add(productHashMap);
                    }
                }
                map.put("products", productList);
                list.add(map);
            }
        }
        if (pageIndex == 1) {
            if (list.size() == 0) {
                userGfitBgImg.setVisibility(View.VISIBLE);
            } else {
                userGfitBgImg.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void userProductSuccess(UserTaoProductBean userTaoProductBean) {
        isLoading = false;
        // Rows are added and the adapter told only when status is the string "true"; with any
        // other status the rows stay unchanged.
        if (userTaoProductBean.status.equals("true")) {
            setListData(userTaoProductBean);
            usersTaoProductAdapter.setUsersProductBean();
        }

    }

    @Override
    public void userProductNotData() {
        isLoading = false;
        // An answer without data adds nothing; on the first page it only decides the placeholder.
        if (pageIndex == 1) {
            if (list.size() == 0) {
                userGfitBgImg.setVisibility(View.VISIBLE);
            } else {
                userGfitBgImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On a network error the rows already loaded stay and only the placeholder is updated. A
     * failed next page is asked for again by the next scroll.
     */
    @Override
    public void userProductFiled(VolleyError error) {
        isLoading = false;
        // Example: page 3 fails, so pageIndex drops to 2, and the next scroll raises it back to 3
        // for the new request. A failed page 1 leaves it at 1.
        if (pageIndex > 1) pageIndex--;
        if (pageIndex == 1) {
            if (list.size() == 0) {
                userGfitBgImg.setVisibility(View.VISIBLE);
            } else {
                userGfitBgImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires whenever the last row is in view, which can happen on many scroll callbacks in a
        // row; only the first advances pageIndex and sends a request until its answer arrives.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0 && !isLoading) {
            isLoading = true;
            HashMap<String, Object> userProductHashMap = new HashMap<>();
            userProductHashMap.put("uid", GetUserInfo.getUserId(getActivity()));
            // Pre-increment, so the field already holds the new page number while the request is
            // out; the failure callback relies on this to step back.
            userProductHashMap.put("pageIndex", ++pageIndex);
            userProductHashMap.put("pageSize", 8);

            PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getUsersTaoProduct(getActivity()
                    , BaseData.getEnjoyProduct, userProductHashMap, this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once removed, later messages no longer trigger a reload in this destroyed fragment.
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }

    @Override
    public void update(String sting) {
        // Only "productLove" reloads from page 1; any other string is ignored.
        if (sting.equals("productLove")) {
            setGetUserGiftNetwork();
        }

    }
}
