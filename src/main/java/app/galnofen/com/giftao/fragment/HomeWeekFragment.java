/*
 * Builds the weekly-strategy home tab: a pull-to-refresh list of strategy entries, topped by an
 * advert pager, shortcut tiles and a title bar. setNetWork asks for one page of twenty entries,
 * and also for the adverts when the page is the first; the network utilities then call
 * strategySuccess, adsSuccess or the failure methods on this fragment. Results go into a list of
 * row maps plus four parallel string lists of collect and like state. These lists are handed to
 * the adapter, the item click handler and GetHomeWeekStrategyCollectAndEngoy. pageIndex ties
 * pulls, requests and callbacks together: page 1 replaces everything, and later pages append.
 */
package app.galnofen.com.giftao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.Search;
import app.galnofen.com.giftao.activity.ShangjaProductActivity;
import app.galnofen.com.giftao.activity.SiginScoreActivity;
import app.galnofen.com.giftao.activity.SimpleScannerActivity;
import app.galnofen.com.giftao.adapter.HeaderViewPagerAdapter;
import app.galnofen.com.giftao.adapter.HomeWeekStrategyAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetHreadViewPagerListener;
import app.galnofen.com.giftao.galnofenListener.GetStrategyListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.HreadViewPagerBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyBean;
import app.galnofen.com.giftao.gifttaonetwork.CategoryFragmentAllResponseUtil;
import app.galnofen.com.giftao.gifttaonetwork.HomeFragmentAllResponseUtil;
import app.galnofen.com.giftao.onclicklistener.HomeWeekStrategyLvItemOnClick;
import app.galnofen.com.giftao.tools.GetHomeWeekStrategyCollectAndEngoy;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.view.CircleImageView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeWeekFragment extends Fragment implements GetStrategyListener, PullToRefreshBase.OnRefreshListener2,GetHreadViewPagerListener,Watcher {

    private PullToRefreshListView listView;
    private ImageView normalFrist, normalSecond, normalThrid, normalFours, normalFifth;
    private CircleImageView userImg;
    private HomeWeekStrategyAdapter strategyAdapter;
    /**
     * One map per loaded strategy; the same index in isCollect, collect, isEngoy and engoy holds
     * that row's collect and like values.
     */
    private List<Map<String, Object>> list;
    /**
     * Last page asked for; each pull sets it before the request, and strategyFail moves it back
     * one step when it is above 1.
     */
    private int pageIndex = 1;
    public ViewPager headerViewPager;
    private HeaderViewPagerAdapter headerViewPagerAdapter = null;
    private List<String> isCollect;
    private List<String> collect;
    private List<String> isEngoy;
    private List<String> engoy;
    private HomeWeekStrategyLvItemOnClick weekLvItemOnClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weekfragment, container, false);
        // Registers for the messages handled in update; onDestroy passes this fragment to
        // removerWatcher.
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        UncaughtException.getInstance().setContext(getActivity());
        list = new ArrayList<Map<String, Object>>();
        isCollect = new ArrayList<String>();
        collect = new ArrayList<String>();
        isEngoy = new ArrayList<String>();
        engoy = new ArrayList<String>();
        // Inflated without a parent; initWeekListView adds it to the list as a header.
        View viewPagerHread = LayoutInflater.from(getActivity()).inflate(R.layout.homehreaviewpager, null);
        setTitleOnclick(view);
        // With pageIndex still 1 and no bean, this only empties the five new lists.
        setListViewData(null);
        initWeekListView(view, viewPagerHread);
        initHeadViewPager(viewPagerHread);
        // The list and the pager are set up before this first request because its callbacks use
        // listView, strategyAdapter and headerViewPagerAdapter.
        setNetWork(1);
        userImg = (CircleImageView) view.findViewById(R.id.title_tab_qr_img);

        // This listener replaces the one setTitleOnclick put on the same view, so a tap here
        // passes "DragLayout" to notifyWatchers instead of opening the scanner.
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConcreteWatcher.getConcreteWatcher().notifyWatchers("DragLayout");
            }
        });

        // Of the four header tiles, two open an activity and the other two only show a toast.
        viewPagerHread.findViewById(R.id.physicalstore_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShangjaProductActivity.class);
                startActivity(intent);
            }
        });

        viewPagerHread.findViewById(R.id.diydingzhi_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(),"暂时没有功能,请稍候...",Toast.LENGTH_SHORT).show();
            }
        });
        viewPagerHread.findViewById(R.id.jifenqiandao_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SiginScoreActivity.class);
                startActivity(intent);
            }
        });
        viewPagerHread.findViewById(R.id.zhongchoushidai_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(),"暂时没有功能,请稍候...",Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    private void setUserImg() {
        userImg.setDefaultImageResId(R.drawable.liwutao);
        userImg.setErrorImageResId(R.drawable.liwutao);
        String photouri = GetUserInfo.getPhoto(getActivity());
        // A stored photo that starts with http and is longer than four characters is used as
        // given; anything else is read as a path under BaseData.url. For example, /u/1.png loads
        // BaseData.url + "/u/1.png", and a null photo loads BaseData.url followed by the text
        // null.
        if (photouri != null && photouri.length() > 4 &&photouri.subSequence(0, 4).toString().equals("http")) {
            userImg.setImageUrl(photouri, AppController.getInstance().getImageLoader());
        } else {
            userImg.setImageUrl(BaseData.url + photouri, AppController.getInstance().getImageLoader());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the avatar follows whatever photo is stored at that moment.
        setUserImg();
    }

    private void initHeadViewPager(View view) {
        float widths = GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(getActivity());
        headerViewPager = (ViewPager) view.findViewById(R.id.header_view_pager);
        RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) headerViewPager.getLayoutParams();
        parames.width = (int) widths;
        // The height is the width divided by 2.5, so a 1080 px wide screen gives a 1080 by 432
        // pager.
        parames.height = (int) (widths / 2.5);
        headerViewPager.setLayoutParams(parames);
        // Starts with no adverts; adsSuccess fills them in once the first-page request answers.
        headerViewPagerAdapter = new HeaderViewPagerAdapter(getActivity(), null, getActivity());
        headerViewPager.setAdapter(headerViewPagerAdapter);
        normalFrist = (ImageView) view.findViewById(R.id.hreadviewpagerfrist);
        normalSecond = (ImageView) view.findViewById(R.id.hreadviewpagersecond);
        normalThrid = (ImageView) view.findViewById(R.id.hreadviewpagerthrid);
        normalFours = (ImageView) view.findViewById(R.id.hreadviewpagerfours);
        normalFifth = (ImageView) view.findViewById(R.id.hreadviewpagerfifth);
        setNormalImg(0);
        headerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setNormalImg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * An empty advert answer changes nothing, so the pager keeps what it already shows.
     */
    @Override
    public void hreadViewPagerNotMessage() {

    }

    @Override
    public void adsSuccess(HreadViewPagerBean adsBean) {
        headerViewPagerAdapter.setAdsBean(adsBean);
    }

    @Override
    public void adsFiled(VolleyError volleyError) {
        // A failure that arrives after the fragment has left its activity shows nothing.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
    }

    /**
     * Five dots mark the pager page: all are reset to normal, then the dot for position turns
     * active; a position outside 0 to 4 leaves every dot normal.
     */
    private void setNormalImg(int position) {
        normalFrist.setBackgroundResource(R.drawable.normal);
        normalSecond.setBackgroundResource(R.drawable.normal);
        normalThrid.setBackgroundResource(R.drawable.normal);
        normalFours.setBackgroundResource(R.drawable.normal);
        normalFifth.setBackgroundResource(R.drawable.normal);
        switch (position) {
            case 0:
                normalFrist.setBackgroundResource(R.drawable.active);
                break;
            case 1:
                normalSecond.setBackgroundResource(R.drawable.active);
                break;
            case 2:
                normalThrid.setBackgroundResource(R.drawable.active);
                break;
            case 3:
                normalFours.setBackgroundResource(R.drawable.active);
                break;
            case 4:
                normalFifth.setBackgroundResource(R.drawable.active);
                break;
        }
    }

    private void setTitleOnclick(View view) {
        // Both listeners share one Intent; each click sets its target class again before starting
        // it.
        final Intent intent = new Intent();
        view.findViewById(R.id.title_tab_screan_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(getActivity(), Search.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.title_tab_qr_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(getActivity(), SimpleScannerActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initWeekListView(View view, View headView) {
        listView = (PullToRefreshListView) view.findViewById(R.id.week_lv);
        listView.getRefreshableView().addHeaderView(headView);
        // 刷新模式
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Mode BOTH makes a pull down call onPullDownToRefresh and a pull up call
        // onPullUpToRefresh on this fragment.
        listView.setOnRefreshListener(this);
        strategyAdapter = new HomeWeekStrategyAdapter(getActivity(), getActivity());
        listView.setAdapter(strategyAdapter);
        weekLvItemOnClick = new HomeWeekStrategyLvItemOnClick();
        listView.setOnItemClickListener(weekLvItemOnClick);
    }

    /**
     * Sends pageIndex as a number and pageSize as the string "20"; the answer comes back to
     * strategySuccess, strategyNotMessage or strategyFail.
     */
    private void setNetWork(int pageIndex) {
        HashMap<String, Object> weekMap = new HashMap<String, Object>();
        weekMap.put("uid", GetUserInfo.getUserId(getActivity()));
        weekMap.put("pageIndex", pageIndex);
        weekMap.put("pageSize", "20");
        HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager().getHomeWeeklyRecommendStrategyInfo(getActivity(), BaseData.getHomeWeekStrategyUrl, weekMap, this);
        // Adverts are fetched only with page 1, so pulling up for more rows never reloads the
        // header.
        if (pageIndex == 1) {
            CategoryFragmentAllResponseUtil.getCategoryFragmentAllResponseUtil().getCategoryHeaderViewPagerInfo(getActivity(), BaseData.getCategoryHreadViewPagerURl, null, this);
        }
    }

    private void setListViewData(StrategyBean weekBean) {
        // A page-1 result replaces everything; all five lists are emptied together so their
        // indexes stay aligned.
        if (pageIndex == 1) {
            list.clear();
            isCollect.clear();
            isEngoy.clear();
            collect.clear();
            engoy.clear();
        }
        // Each strategy adds one row map and one String.valueOf entry to each state list, so a
        // page of 20 grows all five lists by 20.
        if (weekBean != null) {
            for (int i = 0; i < weekBean.data.size(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", weekBean.data.get(i).id);
                map.put("img", weekBean.data.get(i).photo);
                map.put("name", weekBean.data.get(i).name);
                map.put("desc", weekBean.data.get(i).desc);
                map.put("shareUrl",weekBean.data.get(i).shareUrl);
                map.put("isNew", weekBean.data.get(i).isNew);
                map.put("readCount", weekBean.data.get(i).readCount);
                map.put("comments", weekBean.data.get(i).comments);
                isCollect.add(String.valueOf(weekBean.data.get(i).isCollect));
                isEngoy.add(String.valueOf(weekBean.data.get(i).isEnjoy));
                collect.add(String.valueOf(weekBean.data.get(i).collects));
                engoy.add(String.valueOf(weekBean.data.get(i).enjoys));
                list.add(map);
            }
        }
    }

    @Override
    public void strategySuccess(StrategyBean weekBean) {
        listView.onRefreshComplete();
        setListViewData(weekBean);
        // The state lists go to GetHomeWeekStrategyCollectAndEngoy only after setListViewData has
        // merged the page, so it receives this page's values in row order.
        GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setCollects(collect);
        GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsCollect(isCollect);
        GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setIsEngoy(isEngoy);
        GetHomeWeekStrategyCollectAndEngoy.getStrategyCollectAndEngoy().setEngoys(engoy);
        strategyAdapter.setStrategyBean(list);
        // The end-of-data toast shows when data is null, when the whole list is empty, or when
        // this page brought no items. For example, page 3 returning zero items with 40 rows loaded
        // shows it.
        if (weekBean.data != null && list.size() != 0) {
            if(weekBean.data.size()==0){
                Toast.makeText(getActivity(), "已是全部", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "已是全部", Toast.LENGTH_SHORT).show();
        }
        // The click handler receives the current list after each success, so item clicks read the
        // rows now shown.
        weekLvItemOnClick.setWeekBean(list,getActivity());
    }

    @Override
    public void strategyNotMessage() {
        // Only ends the refresh indicator; pageIndex keeps the page that was asked for.
        listView.onRefreshComplete();

    }

    @Override
    public void strategyFail(VolleyError volleyError) {
        listView.onRefreshComplete();
        // A failed next page is asked for again by the next pull-up.
        if (pageIndex > 1) pageIndex--;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With nothing loaded, a pull up starts over at page 1, which also clears the lists and
        // requests adverts; otherwise it asks for the next page, for example from 2 to 3.
        if (list.size() == 0) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        setNetWork(pageIndex);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to page 1 makes the success replace all rows and also requests the adverts
        // again.
        pageIndex = 1;
        setNetWork(pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }

    @Override
    public void update(String sting) {
        // "refresh" reloads from page 1. Because the second test is joined with ||, any other
        // message, not only strategyEngoy, hands the current list to the adapter again whenever
        // the adapter exists.
        if(sting.equals("refresh")){
            pageIndex = 1;
            setNetWork(pageIndex);
        }else if((sting.equals("strategyEngoy"))||strategyAdapter!=null){
            if(list!=null){
                strategyAdapter.setStrategyBean(list);
            }
        }
    }
}
