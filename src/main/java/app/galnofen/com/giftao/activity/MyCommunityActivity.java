/*
 * Shows the user's own posts and their collected posts as two pages of a ViewPager, each page a
 * ListView filled by paged network requests of six items. Tab taps and swipes keep the red tab
 * highlight in step with the visible page. Responses arrive through listener callbacks that turn
 * each item bean into a map row, append it to the list the adapter and click handler were given,
 * and show a placeholder image when the first page comes back empty. Scrolling to the last row
 * asks for the next page. A delete request remembers its row position until its answer arrives,
 * and registration with ConcreteWatcher lasts from onCreate to onDestroy.
 */
package app.galnofen.com.giftao.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.CommunityViewPagerAdapter;
import app.galnofen.com.giftao.adapter.MyCommCollectAdapter;
import app.galnofen.com.giftao.adapter.MyCommReleasedapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetCommCollListener;
import app.galnofen.com.giftao.galnofenListener.GetCommReleListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.galnofenListener.GetUserDeleteDiscoverInfo;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.MyCommReleaseInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.UserCommunityResponseUtil;
import app.galnofen.com.giftao.onclicklistener.UserCommCollListViewItemOnClick;
import app.galnofen.com.giftao.onclicklistener.UserCommReleListViewItemOnClick;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的礼社
 */
public class MyCommunityActivity extends FragmentActivity implements AbsListView.OnScrollListener,
        GetCommReleListener, GetCommCollListener, Watcher, GetUserDeleteDiscoverInfo,
        GetSuccessOrFiledListener {
    private Context context;
    private ViewPager viewPager;

    //存放返回的数据
    private List<Map<String, Object>> releaseList;
    /**
     * Both row lists are created once in the init methods and handed to their adapters, so every
     * later clear, add and remove changes these same objects in place rather than replacing them.
     */
    private List<Map<String, Object>> collectList;
    //发现列表适配器
    private MyCommReleasedapter myCommReleasedapter;
    private MyCommCollectAdapter myCommCollectAdapter;
    private CommunityViewPagerAdapter pagerAdapter;

    private TextView meInputTv, aboutMeTv;

    //ListView 点击事件
    private UserCommReleListViewItemOnClick userCommListViewItemOnClick;
    private UserCommCollListViewItemOnClick userCommCollListViewItemOnClick;

    //页数信息
    private int pageIndexRelease = 1;
    /**
     * Both page counters start at 1 and are reset to 1 by each full reload, then raised by one for
     * every next-page request sent from onScroll.
     */
    private int pageIndexCollect = 1;
    // True while a page of that list is asked for, and after an empty page, since it has ended then
    private boolean isLoadingRelease, isLoadingCollect;

    //背景
    private ImageView reBgImg, colBgImg;

    /**
     * Both page views must exist before the pager adapter is built, and the click handlers before
     * the init methods that attach them; each init method also sends its list's first request, so
     * both lists start loading while the screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycommunity);
        //崩溃检测
        UncaughtException.getInstance().setContext(this);
        // Lets update() receive notices; the matching removerWatcher call is in onDestroy.
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        context = this;
        List<View> pageViews = new ArrayList<>();
        View myReleaseView = LayoutInflater.from(context).inflate(R.layout.mycommunityrelease, null);
        View myCollectView = LayoutInflater.from(context).inflate(R.layout.mycommunitycollect, null);

        //背景图片
        reBgImg = (ImageView) myReleaseView.findViewById(R.id.alternative_img_re);
        colBgImg = (ImageView) myCollectView.findViewById(R.id.alternative_img_co);

        // The add order fixes the page numbers: 0 is the posts page and 1 the collections page,
        // the same numbers the tab listeners and setTextColor use.
        pageViews.add(myReleaseView);
        pageViews.add(myCollectView);
        pagerAdapter = new CommunityViewPagerAdapter(pageViews);
        setInit();
        setViewPager();
        // Created here because initCommRelease and intiCommCollect pass them to
        // setOnItemClickListener; the success callbacks later hand them the current rows.
        userCommListViewItemOnClick = new UserCommReleListViewItemOnClick();
        userCommCollListViewItemOnClick = new UserCommCollListViewItemOnClick();
        initCommRelease(myReleaseView);
        intiCommCollect(myCollectView);
        findViewById(R.id.mycommunity_title_tab_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置初始化
     */
    private void setInit() {
        viewPager = (ViewPager) findViewById(R.id.mycommunity_vp);
        meInputTv = (TextView) findViewById(R.id.comm_tab_strategy_tv);
        aboutMeTv = (TextView) findViewById(R.id.comm_tab_prodcut_tv);

        meInputTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab tap moves the pager and sets the highlight itself instead of waiting for
                // the page-change listener.
                viewPager.setCurrentItem(0);
                setTextColor(0);
            }
        });
        aboutMeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                setTextColor(1);
            }
        });
    }

    /**
     * 改变字体颜色
     *
     * @param positon 哪个
     */
    private void setTextColor(int positon) {
        // Both tabs are reset to the normal colour first, so at most one ends up red; a position
        // other than 0 or 1 leaves both plain.
        meInputTv.setTextColor(getResources().getColor(R.color.textcolor));
        aboutMeTv.setTextColor(getResources().getColor(R.color.textcolor));

        switch (positon) {
            case 0:
                meInputTv.setTextColor(getResources().getColor(R.color.red));
                break;
            case 1:
                aboutMeTv.setTextColor(getResources().getColor(R.color.red));
                break;
        }
    }

    /**
     * 设置ViewPager 滑动事件
     */
    private void setViewPager() {
        // The first page is chosen and highlighted before the listener is set, because no
        // page-change event reports the starting page.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        setTextColor(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTextColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 我的礼社 发布界面
     */
    private void initCommRelease(View view) {
        ListView releaseLv = (ListView) view.findViewById(R.id.mycommunity_release_lv);
        releaseList = new ArrayList<>();
        // The adapter is given releaseList itself, so rows added by setReleaseListData show after
        // setCommunityFindBean is called.
        myCommReleasedapter = new MyCommReleasedapter(context, releaseList, BaseData.url, this);
        releaseLv.setAdapter(myCommReleasedapter);
        //实现滑动监听，下滑数据到底，开始调用网络请求，刷新数据。
        releaseLv.setOnScrollListener(this);
        //列表点击事件
        releaseLv.setOnItemClickListener(userCommListViewItemOnClick);
        //网络请求
        setNetWorkRelease();
    }


    /**
     * 我的礼社  收藏界面
     *
     * @param view
     */
    private void intiCommCollect(View view) {
        ListView collectLv = (ListView) view.findViewById(R.id.mycommunity_collect_lv);
        collectList = new ArrayList<>();
        myCommCollectAdapter = new MyCommCollectAdapter(context, collectList, BaseData.url);
        collectLv.setAdapter(myCommCollectAdapter);
        //实现监听，刷新数据
        collectLv.setOnScrollListener(this);
        collectLv.setOnItemClickListener(userCommCollListViewItemOnClick);
        //网络请求
        setNetWorkCollect();
    }

    /**
     * 网络请求  我的发布
     */
    private void setNetWorkRelease() {
        //初始化页数
        pageIndexRelease = 1;
        // Back at page 1, the loading flag is set so onScroll sends no next-page request until
        // this one is answered, and old rows are cleared so the reload does not append to them;
        // pageSize goes out as the string "6", pageIndex as an int.
        isLoadingRelease = true;
        releaseList.clear();
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", GetUserInfo.getUserId(context));
        map.put("pageIndex", pageIndexRelease);
        map.put("pageSize", "6");
        // The activity passes itself as the listener, so the answer comes back through
        // commReleSuccess, commReleNotMessage or commReleFiled.
        UserCommunityResponseUtil.getUserCommunityResponseUtil().getUserReleaseInfo(context, BaseData.getSendDiscover, map, this);
    }

    /**
     * 解析发布的具体数据
     *
     * @param myCommReleaseInfoBean 解析的实体类
     */
    private void setReleaseListData(MyCommReleaseInfoBean myCommReleaseInfoBean) {
        // Each item becomes one map row under fixed string keys; nothing is dropped or reordered,
        // so rows keep the server's order.
        for (int i = 0; i < myCommReleaseInfoBean.data.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            //主题id
            map.put("id", myCommReleaseInfoBean.data.get(i).id);
            // 内容
            map.put("content", myCommReleaseInfoBean.data.get(i).content);
            //标题
            map.put("title", myCommReleaseInfoBean.data.get(i).title);
            //时间
            map.put("time", myCommReleaseInfoBean.data.get(i).time);
            //个人信息
            map.put("nickName", myCommReleaseInfoBean.data.get(i).nickname);
            map.put("photo", myCommReleaseInfoBean.data.get(i).photo);
            //是否评论
            map.put("isComment", myCommReleaseInfoBean.data.get(i).isComment);
            //点赞
            map.put("isPraise", myCommReleaseInfoBean.data.get(i).isPraise);
            //收藏
            map.put("isCollect", myCommReleaseInfoBean.data.get(i).isCollect);
            //点赞量
            map.put("praises", myCommReleaseInfoBean.data.get(i).praises);
            //收藏量
            map.put("collects", myCommReleaseInfoBean.data.get(i).collects);
            //评论量
            map.put("comments", myCommReleaseInfoBean.data.get(i).comments);

            List<String> imgUrl = new ArrayList<>();
            List<String> showImgOnFind = new ArrayList<>();
            List<String> imgId = new ArrayList<>();
            // Only the first three image URLs go to "img", while "allImgUrl" and "allImgId" keep
            // every image at matching indices; with five images, "img" holds entries 0–2 and both
            // full lists hold all five.
            for (int imageIndex = 0; imageIndex < myCommReleaseInfoBean.data.get(i).images.size(); imageIndex++) {
                if (imageIndex < 3) {
                    showImgOnFind.add(myCommReleaseInfoBean.data.get(i).images.get(imageIndex).url);
                }
                imgId.add(myCommReleaseInfoBean.data.get(i).images.get(imageIndex).id);
                imgUrl.add(myCommReleaseInfoBean.data.get(i).images.get(imageIndex).url);
            }
            map.put("img", showImgOnFind);
            map.put("allImgUrl", imgUrl);
            map.put("allImgId", imgId);
            releaseList.add(map);
        }
        // The placeholder is decided only on the first page; for example, if page 1 gave 4 rows
        // the image is hidden, and an empty page 2 leaves it hidden.
        if (pageIndexRelease == 1) {
            if (releaseList.size() == 0) {
                reBgImg.setVisibility(View.VISIBLE);
            } else {
                reBgImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 网络请求成功
     *
     * @param myCommReleaseInfoBean 实体类
     */
    @Override
    public void commReleSuccess(MyCommReleaseInfoBean myCommReleaseInfoBean) {
        // The flag is cleared before the status check, so even a response whose status is not
        // "true" lets the next scroll to the bottom ask for another page.
        isLoadingRelease = false;
        if (myCommReleaseInfoBean.status.equals("true")) {
            setReleaseListData(myCommReleaseInfoBean);
            // After the rows are added the adapter is refreshed and the click handler gets the
            // same list, so a tapped position maps to the row on screen.
            myCommReleasedapter.setCommunityFindBean();
            userCommListViewItemOnClick.setUserReleFindOnItemData(context, releaseList);
        }
    }


    @Override
    public void commReleNotMessage() {
        // Only the placeholder is updated here; the loading flag is left set, so scrolling sends
        // no further request for this list.
        if (pageIndexRelease == 1) {
            if (releaseList.size() == 0) {
                reBgImg.setVisibility(View.VISIBLE);
            } else {
                reBgImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void commReleFiled(VolleyError volleyError) {
        // Clearing the flag lets a later scroll to the bottom send a request again; the toast
        // reports the failure, and rows already loaded stay.
        isLoadingRelease = false;
        Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
        if (pageIndexRelease == 1) {
            if (releaseList.size() == 0) {
                reBgImg.setVisibility(View.VISIBLE);
            } else {
                reBgImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 我的收藏
     */
    private void setNetWorkCollect() {
        //初始化页数
        pageIndexCollect = 1;
        // Same reset as setNetWorkRelease, but for the collections list, its own counter and flag,
        // and the collect endpoint.
        isLoadingCollect = true;
        collectList.clear();
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", GetUserInfo.getUserId(context));
        map.put("pageIndex", pageIndexCollect);
        map.put("pageSize", "6");
        UserCommunityResponseUtil.getUserCommunityResponseUtil().getUserCollectInfo(context, BaseData.getUserThemeInfo, map, this);
    }

    /**
     * 解析收藏的具体数据
     *
     * @param myCommReleaseInfoBean 解析的实体类
     */
    private void setCollectListData(MyCommReleaseInfoBean myCommReleaseInfoBean) {
        // Builds collection rows with the same keys and the same three-image preview rule as
        // setReleaseListData, appending to collectList.
        for (int i = 0; i < myCommReleaseInfoBean.data.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            //主题id
            map.put("id", myCommReleaseInfoBean.data.get(i).id);
            // 内容
            map.put("content", myCommReleaseInfoBean.data.get(i).content);
            //标题
            map.put("title", myCommReleaseInfoBean.data.get(i).title);
            //时间
            map.put("time", myCommReleaseInfoBean.data.get(i).time);
            //个人信息
            map.put("nickName", myCommReleaseInfoBean.data.get(i).nickname);
            map.put("photo", myCommReleaseInfoBean.data.get(i).photo);
            //是否评论
            map.put("isComment", myCommReleaseInfoBean.data.get(i).isComment);
            //点赞
            map.put("isPraise", myCommReleaseInfoBean.data.get(i).isPraise);
            //收藏
            map.put("isCollect", myCommReleaseInfoBean.data.get(i).isCollect);
            //点赞量
            map.put("praises", myCommReleaseInfoBean.data.get(i).praises);
            //收藏量
            map.put("collects", myCommReleaseInfoBean.data.get(i).collects);
            //评论量
            map.put("comments", myCommReleaseInfoBean.data.get(i).comments);

            List<String> imgUrl = new ArrayList<>();
            List<String> showImgOnFind = new ArrayList<>();
            List<String> imgId = new ArrayList<>();
            for (int imageIndex = 0; imageIndex < myCommReleaseInfoBean.data.get(i).images.size(); imageIndex++) {
                if (imageIndex < 3) {
                    showImgOnFind.add(myCommReleaseInfoBean.data.get(i).images.get(imageIndex).url);
                }
                imgId.add(myCommReleaseInfoBean.data.get(i).images.get(imageIndex).id);
                imgUrl.add(myCommReleaseInfoBean.data.get(i).images.get(imageIndex).url);
            }
            map.put("img", showImgOnFind);
            map.put("allImgUrl", imgUrl);
            map.put("allImgId", imgId);
            collectList.add(map);
        }
        if (pageIndexCollect == 1) {
            if (collectList.size() == 0) {
                colBgImg.setVisibility(View.VISIBLE);
                Log.e("visible", "visible");
            } else {
                colBgImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 网络请求成功调用
     *
     * @param myCommReleaseInfoBean 实体类
     */
    @Override
    public void commCollSuccess(MyCommReleaseInfoBean myCommReleaseInfoBean) {
        // Mirrors commReleSuccess for collections: clear the flag, append rows, refresh the
        // adapter and pass the rows to the collection click handler.
        isLoadingCollect = false;
        if (myCommReleaseInfoBean.status.equals("true")) {
            setCollectListData(myCommReleaseInfoBean);
            myCommCollectAdapter.setCommunityFindBean();
            userCommCollListViewItemOnClick.setUserCollOnItemData(context, collectList);
        }
    }

    @Override
    public void commCollNotMessage() {
        // An empty collections answer only toggles the placeholder on page 1 and leaves
        // isLoadingCollect set.
        if (pageIndexCollect == 1) {
            if (collectList.size() == 0) {
                colBgImg.setVisibility(View.VISIBLE);
            } else {
                colBgImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void commCollFiled(VolleyError volleyError) {
        // The collection failure clears its flag and shows a toast; the page counter stays where
        // onScroll left it.
        isLoadingCollect = false;
        Toast.makeText(context, "访问出错", Toast.LENGTH_SHORT).show();
        if (pageIndexCollect == 1) {
            if (collectList.size() == 0) {
                colBgImg.setVisibility(View.VISIBLE);
            } else {
                colBgImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires whenever the last row of the scrolled list is visible and it is not empty; onScroll
        // runs repeatedly while scrolling, so only one page of that list is asked for until it is
        // answered.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            // The scrolled view's id picks the list, and each list checks only its own flag, so
            // both can have a request pending at once; the pre-increment means the first scroll
            // after a reload asks for pageIndex 2.
            if (view.getId() == R.id.mycommunity_release_lv && !isLoadingRelease) {
                isLoadingRelease = true;
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("uid", GetUserInfo.getUserId(context));
                map.put("pageIndex", ++pageIndexRelease);
                map.put("pageSize", "6");
                UserCommunityResponseUtil.getUserCommunityResponseUtil().getUserReleaseInfo(context, BaseData.getSendDiscover, map, this);
            } else if (view.getId() == R.id.mycommunity_collect_lv && !isLoadingCollect) {
                isLoadingCollect = true;
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("uid", GetUserInfo.getUserId(context));
                map.put("pageIndex", ++pageIndexCollect);
                map.put("pageSize", "6");
                UserCommunityResponseUtil.getUserCommunityResponseUtil().getUserCollectInfo(context, BaseData.getUserThemeInfo, map, this);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addWatcher in onCreate.
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
    }

    @Override
    public void update(String str) {
        // Only the "showCollect" notice acts, and it reloads the posts list from page 1, not the
        // collections list; any other string is ignored.
        if (str.equals("showCollect")) {
            setNetWorkRelease();
        }
    }

    /**
     * Holds the row position of the latest delete request so success knows which row to drop.
     */
    private int discoverposition;

    @Override
    public void delDiscoverPosition(int position) {
        // Stored because the answer to the delete request carries only a status bean, not the
        // position.
        discoverposition = position;

        HashMap<String, Object> map = new HashMap<>();
        //用户id
        map.put("uid", GetUserInfo.getUserId(context));
        //id
        map.put("id", releaseList.get(position).get("id"));

        // The request carries the user id and the row's "id" value; its answer comes back through
        // success or filed.
        UserCommunityResponseUtil.getUserCommunityResponseUtil().getUserDeleteCollect(context, BaseData.getDeleteDiscover, map, this);
    }

    @Override
    public void success(SuccessOrFiledBean homeAddEnjoy) {
        if ("true".equals(homeAddEnjoy.status)) {
            // The row is dropped only when the server status is "true", and the adapter is then
            // told to redraw.
            releaseList.remove(discoverposition);
            myCommReleasedapter.setCommunityFindBean();
        }
    }

    @Override
    public void filed(VolleyError error) {
        // On failure the row stays in the list and only a toast is shown.
        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
    }
}
