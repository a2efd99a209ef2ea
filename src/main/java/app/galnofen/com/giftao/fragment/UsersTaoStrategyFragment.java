/*
 * Lists strategy groups fetched for the current user id in a ListView, eight per page. The first
 * page is loaded when the view is created, and a further page is loaded each time the last row
 * scrolls into view. Each answer reaches userStrategySuccess, which flattens the groups into the
 * shared list through addData and then tells the adapter. Empty or failed answers only update the
 * placeholder image. A "strategyEngoy" message from ConcreteWatcher reloads from page 1 while the
 * fragment is registered, from view creation to onDestroy.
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
import app.galnofen.com.giftao.adapter.UsersTaoStrategyAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetUsersTaoStrategyListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.UsersTaoStrategyBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsersTaoStrategyFragment extends Fragment implements Watcher,
        GetUsersTaoStrategyListener,AbsListView.OnScrollListener{

    private UsersTaoStrategyAdapter usersTaoStrategyAdapter;
    /**
     * One map per group, handed to the adapter when it is built; a reload clears it and addData
     * appends to it.
     */
    private List<Map<String, Object>> list;
    private ImageView userBgImg;
    /**
     * Page last asked for, from 1: reset by a reload, raised before each scroll request and
     * lowered when that request fails.
     */
    private int pageIndex = 1;
    /**
     * True while a next page asked for by onScroll is on its way; cleared by every answer.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.userstaostrategy, container, false);
        UncaughtException.getInstance().setContext(getActivity());

        // Registered before the adapter exists; update checks for a null adapter so an early
        // message does no harm.
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        list = new ArrayList<>();
        usersTaoStrategyAdapter = new UsersTaoStrategyAdapter(getActivity(),list,BaseData.url);

        setInitData(view);
        setUsersStrategyNetWork();
        return view;
    }



    /**
     * Reload: the list is emptied and pageIndex set back to 1 before page 1 (8 items) is
     * requested.
     */
    private void setUsersStrategyNetWork() {
        list.clear();
        pageIndex = 1;
        HashMap<String, Object> usersTaoMap = new HashMap<>();
        usersTaoMap.put("uid", GetUserInfo.getUserId(getActivity()));
        usersTaoMap.put("pageIndex", pageIndex);
        usersTaoMap.put("pageSize", 8);


        PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getUsersTaoStrategy(getActivity()
                , BaseData.getEnjoyStrategy, usersTaoMap, this);

    }


    private void setInitData(View view) {
        ListView listView = (ListView) view.findViewById(R.id.usertao_strategy_lv);
        listView.setAdapter(usersTaoStrategyAdapter);
        listView.setOnScrollListener(this);
        userBgImg = (ImageView) view.findViewById(R.id.user_strategy_img);
    }


    /**
     * Each group becomes a map with id, name and photo, plus its strategys as a nested list of
     * maps; the nested maps use the key "createtime" in lower case. A null answer adds nothing and
     * leaves the placeholder alone. Otherwise the first page shows the placeholder only when the
     * list is still empty, and later pages don't touch it.
     */
    private void addData(UsersTaoStrategyBean usersTaoStrategyBean) {

        if (usersTaoStrategyBean != null) {
            List<Map<String, Object>> strategysList = null;
            for (int i = 0; i < usersTaoStrategyBean.data.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", usersTaoStrategyBean.data.get(i).id);
                map.put("name", usersTaoStrategyBean.data.get(i).name);
                map.put("photo", usersTaoStrategyBean.data.get(i).photo);

                // A group with null strategys gets null, not an earlier group's list.
                strategysList = null;
                if (usersTaoStrategyBean.data.get(i).strategys != null) {
                    strategysList = new ArrayList<>();

                    for (int a = 0; a < usersTaoStrategyBean.data.get(i).strategys.size(); a++) {
                        Map<String, Object> strategysMap = new HashMap<>();

                        strategysMap.put("id", usersTaoStrategyBean.data.get(i).strategys.get(a).id);
                        strategysMap.put("name", usersTaoStrategyBean.data.get(i).strategys.get(a).name);
                        strategysMap.put("desc", usersTaoStrategyBean.data.get(i).strategys.get(a).desc);
                        strategysMap.put("photo", usersTaoStrategyBean.data.get(i).strategys.get(a).photo);
                        strategysMap.put("createtime", usersTaoStrategyBean.data.get(i).strategys.get(a).createtime);
                        strategysMap.put("readCount", usersTaoStrategyBean.data.get(i).strategys.get(a).readCount);
                        strategysMap.put("enjoys", usersTaoStrategyBean.data.get(i).strategys.get(a).enjoys);
                        strategysMap.put("isEnjoy", usersTaoStrategyBean.data.get(i).strategys.get(a).isEnjoy);
                        strategysMap.put("collects", usersTaoStrategyBean.data.get(i).strategys.get(a).collects);
                        strategysMap.put("isCollect", usersTaoStrategyBean.data.get(i).strategys.get(a).isCollect);
                        strategysMap.put("comments", usersTaoStrategyBean.data.get(i).strategys.get(a).comments);
                        strategysMap.put("shareUrl", usersTaoStrategyBean.data.get(i).strategys.get(a).shareUrl);
                        strategysMap.put("isNew", usersTaoStrategyBean.data.get(i).strategys.get(a).isNew);
                        strategysList.add(strategysMap);
                    }
                }

                map.put("strategys", strategysList);


                list.add(map);
            }

            if (pageIndex == 1) {
                if (list.size() == 0) {
                    userBgImg.setVisibility(View.VISIBLE);
                } else {
                    userBgImg.setVisibility(View.GONE);
                }
            }
        }

    }



    @Override
    public void userStrategySuccess(UsersTaoStrategyBean usersTaoStrategyBean) {
        // No status field is checked here: every answer goes to addData, and the adapter is told
        // afterwards.
        isLoading = false;
        addData(usersTaoStrategyBean);
        usersTaoStrategyAdapter.setUsersStrategyBean();
    }

    @Override
    public void userStrategyNotMessage() {
        isLoading = false;
        // An answer without data adds no rows; on page 1 it only decides the placeholder.
        if (pageIndex == 1) {
            if (list.size() == 0) {
                userBgImg.setVisibility(View.VISIBLE);
            } else {
                userBgImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On a network error the loaded rows stay and only the placeholder is updated. A failed next
     * page is asked for again by the next scroll.
     */
    @Override
    public void userStrategyFiled(VolleyError error) {
        isLoading = false;
        // Example: page 2 fails, so pageIndex falls back to 1, and the next scroll raises it to 2
        // again. Because it is back at 1, the placeholder check below also runs.
        if (pageIndex > 1) pageIndex--;
        if (pageIndex == 1) {
            if (list.size() == 0) {
                userBgImg.setVisibility(View.VISIBLE);
            } else {
                userBgImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires on each scroll callback while the last row is visible; only the first sends a
        // request until its answer arrives.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0 && !isLoading) {
            isLoading = true;
            HashMap<String, Object> usersTaoMap = new HashMap<>();
            usersTaoMap.put("uid", GetUserInfo.getUserId(getActivity()));
            // The field takes the new page number before the request is sent, which lets the
            // failure callback undo it.
            usersTaoMap.put("pageIndex", ++pageIndex);
            usersTaoMap.put("pageSize", 8);


            PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getUsersTaoStrategy(getActivity()
                    , BaseData.getEnjoyStrategy, usersTaoMap, this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed here so broadcasts after destruction no longer reach this fragment.
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }

    @Override
    public void update(String sting) {
        // Only "strategyEngoy" reloads; the adapter is null only until onCreateView builds it, so
        // a message before then does nothing.
        if (sting.equals("strategyEngoy")) {
            if(usersTaoStrategyAdapter != null) {
                setUsersStrategyNetWork();
            }
        }

    }
}
