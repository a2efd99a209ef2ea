/*
 * Home channel screen: a pull-to-refresh layout holding a banner ViewPager with five position
 * dots, and a two-tab strip whose pages HomeFragmentFactory swaps in a child container, all inside
 * a ScrollableLayout that collapses the banner. onCreateView registers with ConcreteWatcher,
 * builds the banner and requests its content, sets up tabs and scrolling, then the title buttons.
 * Banner results return through the GetHreadViewPagerListener callbacks, each of which stops the
 * refresh spinner. A pull requests the banner again and broadcasts "refresh" to the watchers so
 * listening tab fragments reload; onDestroy unregisters.
 */
package app.galnofen.com.giftao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.activity.Search;
import app.galnofen.com.giftao.activity.SimpleScannerActivity;
import app.galnofen.com.giftao.adapter.FixindictorTabAdapter;
import app.galnofen.com.giftao.adapter.HeaderViewPagerAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.communitywatcher.Watcher;
import app.galnofen.com.giftao.galnofenListener.GetHreadViewPagerListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.HreadViewPagerBean;
import app.galnofen.com.giftao.gifttaonetwork.CategoryFragmentAllResponseUtil;
import app.galnofen.com.giftao.tools.GetScreenWidthAndHeight;

import com.android.volley.VolleyError;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 首页频道fragment
 */
public class HomeFragment extends Fragment implements GetHreadViewPagerListener ,SwipeRefreshLayout.OnRefreshListener,Watcher {

    private ScrollableLayout scrollableLayout;
    /**
     * Key under which a scroll offset is read back from the saved state in initOtherViews.
     */
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
    private ViewPager headerViewPager;  //头部轮播Viewpager
    /**
     * Null until initHeadViewPager runs; adsSuccess hands results to it.
     */
    private HeaderViewPagerAdapter headerViewPagerAdapter=null;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Five dot images under the banner; setNormalImg marks exactly one of them for positions 0 to
     * 4.
     */
    private ImageView normalFrist;
    private ImageView normalSecond;
    private ImageView normalThrid;
    private ImageView normalFours;
    private ImageView normalFifth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View homeView=inflater.inflate(R.layout.fragment_home , null);
        //添加Watcher
        ConcreteWatcher.getConcreteWatcher().addWatcher(this);
        // Runs first so the swipe layout and headerViewPager exist before the banner request, and
        // before the scroll listener that moves headerViewPager.
        initHeadViewPager(homeView);
        initOtherViews(homeView , savedInstanceState);
        setTitleOnclick(homeView);
        return homeView;
    }

    @Override
    public void hreadViewPagerNotMessage() {
        // An answer with no banner content only stops the spinner; the banner keeps what it
        // showed.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void adsSuccess(HreadViewPagerBean adsBean) {
        // The whole bean goes to the adapter; the dots are not reset here.
        headerViewPagerAdapter.setAdsBean(adsBean);
        //让头部轮播有 图片
        if(mSwipeLayout!=null){
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void adsFiled(VolleyError error) {
        mSwipeLayout.setRefreshing(false);
        // A failure that arrives after the fragment has left its activity shows nothing.
        if (getActivity() == null) return;
        Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
    }

    //自创bar点击效果
    private void setTitleOnclick(View view){
        // Both buttons share this Intent and each click sets its target class just before
        // starting, so the click decides the screen opened.
        final Intent intent=new Intent();
        view.findViewById(R.id.title_tab_screan_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(getActivity(),Search.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.title_tab_qr_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(getActivity(),SimpleScannerActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化轮播
     * @param view
     */
    private void initHeadViewPager(View view) {
        //添加下拉刷新
        mSwipeLayout=(SwipeRefreshLayout)view.findViewById(R.id.id_swipe_home_ly);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //适配图片
        float widths = GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(getActivity());
        headerViewPager = (ViewPager) view.findViewById(R.id.header_view_pager);
        LinearLayout.LayoutParams viewPagerLP = (LinearLayout.LayoutParams) headerViewPager.getLayoutParams();
        viewPagerLP.width=(int)widths;
        // Banner keeps a 2.5:1 ratio at full screen width, e.g. a width of 1080 px gives 432 px.
        viewPagerLP.height=(int) (widths/2.5);
        headerViewPager.setLayoutParams(viewPagerLP);
        // Built without ad data, so the banner is empty until adsSuccess supplies some.
        headerViewPagerAdapter=new HeaderViewPagerAdapter(getActivity(),null,getActivity());
        headerViewPager.setAdapter(headerViewPagerAdapter);
        normalFrist = (ImageView) view.findViewById(R.id.hreadviewpagerfrist);
        normalSecond = (ImageView) view.findViewById(R.id.hreadviewpagersecond);
        normalThrid = (ImageView) view.findViewById(R.id.hreadviewpagerthrid);
        normalFours = (ImageView) view.findViewById(R.id.hreadviewpagerfours);
        normalFifth = (ImageView) view.findViewById(R.id.hreadviewpagerfifth);
        // Marks the first dot to match page 0 before any page change.
        setNormalImg(0);
        //ViewPager设置监听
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
        //联网
        setHeaderViewPagerNetWork();
    }

    //http通信，获取服务器上传过来的记录
    private void setHeaderViewPagerNetWork() {
        //横幅
        CategoryFragmentAllResponseUtil.getCategoryFragmentAllResponseUtil().getCategoryHeaderViewPagerInfo(getActivity(), BaseData.getCategoryHreadViewPagerURl,
                null, this);
    }

    /**
     * Resets all five dots, then marks the one for the position; a position above 4 leaves all
     * five plain, e.g. a sixth banner page lights no dot.
     */
    private void setNormalImg(int position){
        normalFrist.setBackgroundResource(R.drawable.normal);
        normalSecond.setBackgroundResource(R.drawable.normal);
        normalThrid.setBackgroundResource(R.drawable.normal);
        normalFours.setBackgroundResource(R.drawable.normal);
        normalFifth.setBackgroundResource(R.drawable.normal);
        switch (position){
            case 0:normalFrist.setBackgroundResource(R.drawable.active);break;
            case 1:normalSecond.setBackgroundResource(R.drawable.active);break;
            case 2:normalThrid.setBackgroundResource(R.drawable.active);break;
            case 3:normalFours.setBackgroundResource(R.drawable.active);break;
            case 4:normalFifth.setBackgroundResource(R.drawable.active);break;
        }
    }

    private void initOtherViews(View view , final Bundle savedInstanceState){
        scrollableLayout = (ScrollableLayout) view.findViewById(R.id.home_scrollable_layout);
        final FixedIndicatorView tabs = (FixedIndicatorView) view.findViewById(R.id.home_fix_tabs);
        // Drags that start on the tab strip also scroll the outer layout.
        scrollableLayout.setDraggableView(tabs);

        float widths=GetScreenWidthAndHeight.getGetScreenWidthAndHeight().getSreenWidth(getActivity());
        // Same width/2.5 as the banner height, so scrolling to the maximum hides exactly the
        // banner.
        scrollableLayout.setMaxScrollY((int) (widths/2.5));
        //为table分页导航栏适配数据
        List<String> dataList = new ArrayList<String>();
        // The tab index picks both the tag, through the adapter, and the fragment the factory
        // builds: 0 gives HomeWeekFragment, 1 HomePopulFragment.
        dataList.add("精选攻略");
        dataList.add("热门礼物");
        final FixindictorTabAdapter fixindictorTabAdapter = new FixindictorTabAdapter(getActivity(), dataList);
        tabs.setAdapter(fixindictorTabAdapter);

        tabs.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                //通过工厂在指定的容器中切换不同的Fragment
                HomeFragmentFactory.getFragmentFactory().switchFragment(R.id.home_frame_layout,getChildFragmentManager(),fixindictorTabAdapter.getSelectTabName(select),select);
            }
        });
        //通过工厂在指定的容器中切换不同的Fragment
        HomeFragmentFactory.getFragmentFactory().switchFragment(R.id.home_frame_layout,getChildFragmentManager(),fixindictorTabAdapter.getSelectTabName(0),0);

        scrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // The outer layout scrolls only when the current tab's own content can't scroll
                // further in that direction; the cast requires the current tab fragment to extend
                // BaseFragment.
                return ((BaseFragment)HomeFragmentFactory.getFragmentFactory().getmContentFragment()).canScrollVertically(direction);
            }
        });

        //滚过头部后让导航栏停在顶部，轮播按一半速度滚动
        scrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabsTranslationY;
                // Below maxY the tabs move with the layout; from maxY on they are pushed down by y
                // minus maxY, e.g. y 500 with maxY 432 gives 68, so they stay pinned at the top.
                if (y < maxY) {
                    tabsTranslationY = 0;
                } else {
                    tabsTranslationY = y - maxY;
                }
                tabs.setTranslationY(tabsTranslationY);
                // Integer halving gives the parallax, e.g. y 301 moves the banner 150.
                headerViewPager.setTranslationY(y / 2);
            }
        });

        if (savedInstanceState != null) {
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            // Posted so the saved offset is applied after the current layout pass rather than on
            // views not yet measured.
            scrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    scrollableLayout.scrollTo(0, y);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConcreteWatcher.getConcreteWatcher().removerWatcher(this);
        // Stops any running spinner as the fragment goes away.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void update(String sting) {

    }

    @Override
    public void onRefresh() {
        setHeaderViewPagerNetWork();
        // Watchers listening for "refresh", such as the hot-gift tab, reload their first page.
        ConcreteWatcher.getConcreteWatcher().notifyWatchers("refresh");
    }
}
