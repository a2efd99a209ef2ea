/*
 * Hosts CategoryDetailFragment in a plain FragmentActivity and checks its tabs, topic list and
 * strategy list against the answers the server returns. openTab() builds the host and waits for
 * the first two strategies. It then attaches a DataSetObserver that counts redraws in the changes
 * field, which tapAndWait() uses to wait for the redraw that follows a like. The helpers compare
 * and tap rows below a list's headers, so the header rows that pull-to-refresh lists add do not
 * shift the counts. Tests that log in set GetUserInfo, and @After clears it.
 */
package app.galnofen.com.giftao.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.activity.CategoryMoretActivity;
import app.galnofen.com.giftao.activity.MyCommunityActivityTest;
import app.galnofen.com.giftao.activity.ProjectDetailActivity;
import app.galnofen.com.giftao.activity.StrategyInfoDetailActivity;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.gifttaobeanall.CategoryFragmentCategoryBean;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailFragmentTest {
    static {
        Screens.server();
    }

    /**
     * Set by openTab(); started() and the view lookups read from it, so openTab() must run first
     * in each test.
     */
    private FragmentActivity host;
    /**
     * Counts onChanged calls on the adapter registered in openTab(). It is a field so that the
     * anonymous observer can increase it and tapAndWait() can read it.
     */
    private int changes;

    @After
    public void logOut() {
        GetUserInfo.setUserId(null);
    }

    /** Adds the tab to a plain FragmentActivity as MainActivity adds it, and waits for its first strategies. */
    private ListView openTab() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CategoryDetailFragment()).commit();
        // Runs the commit at once, so the fragment's views exist before findViewById looks for the
        // strategy list.
        host.getSupportFragmentManager().executePendingTransactions();
        ListView strategies = (ListView) host.findViewById(R.id.category_strategy_topic_lv);
        Screens.waitFor(shows(strategies, 2));
        // Registered only after the first load, so the initial fill never counts as a change. It
        // watches only the adapter present now; an adapter set later would not raise the count.
        strategies.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes++;
            }
        });
        return strategies;
    }

    private static Callable<Boolean> shows(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Header rows are subtracted, so a list reporting 3 rows with 1 header meets rows
                // 2. A null adapter means the list has not loaded, and the check fails rather than
                // throwing.
                return list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() == rows;
            }
        };
    }

    /** Runs the tap and waits until the strategy list has been redrawn after it. */
    private void tapAndWait(View view) throws Exception {
        // The count is read before the click, so only a redraw the click causes can satisfy the
        // wait.
        final int before = changes;
        view.performClick();
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return changes > before;
            }
        });
    }

    private static String text(ListView list, int row, int id) {
        // Builds the row fresh from the adapter with the raw position, so callers pass an index
        // that already includes any headers.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** Taps the row-th row below the list's headers (a pull-to-refresh list's loading row among them). */
    private static void tapRow(ListView list, int row) {
        // Shifts past the headers: with one header row, row 0 taps position 1.
        row += list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the Intent it returns, so each call checks the next
        // screen in start order.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tabsAreTheTopicCategoriesAndATabListsItsStrategies() throws Exception {
        final ListView strategies = openTab();
        ViewGroup tabs = (ViewGroup) host.findViewById(R.id.category_fix_tabs);
        ListView topics = (ListView) host.findViewById(R.id.category_topic_lv);
        // The server's categories give three tabs. Tab 1 is 对象, and the first tab's topics and
        // strategies load with the tab.
        assertEquals(3, tabs.getChildCount());
        assertEquals("对象", ((TextView) tabs.getChildAt(1).findViewById(R.id.indix_name_img)).getText().toString());
        assertEquals("生日惊喜", text(topics, 1, R.id.listitem_title));
        assertEquals("母亲节送什么", text(strategies, 1, R.id.category_strategy_describe_tv));

        tabs.getChildAt(1).performClick();
        // Switching tabs reloads both lists; the wait ensures the strategy list has replaced the
        // earlier two rows with the new one.
        Screens.waitFor(shows(strategies, 1));
        assertEquals("送闺蜜", text(topics, 1, R.id.listitem_title));
        assertEquals("男友的桌面", text(strategies, 0, R.id.category_strategy_describe_tv));
        tapRow(strategies, 0);
        Intent detail = started(host, StrategyInfoDetailActivity.class);
        assertEquals("s4", detail.getStringExtra("id"));
        // A strategy opened from this tab carries TAG "Category" along with its id.
        assertEquals("Category", detail.getStringExtra("TAG"));

        // A topic with no strategies: the list empties and says so.
        tapRow(topics, 1);
        Screens.waitFor(shows(strategies, 0));
        assertEquals("没有对应的攻略", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReloadShowsTheStrategiesOnceAndTabsWithoutTopicsOrDataShowNone() throws Exception {
        final ListView strategies = openTab();
        CategoryDetailFragment tab = (CategoryDetailFragment) host.getSupportFragmentManager().getFragments().get(0);
        ViewGroup tabs = (ViewGroup) host.findViewById(R.id.category_fix_tabs);
        final int before = changes;
        // The refresh notice reaches the fragment through ConcreteWatcher. getCount() is compared
        // directly, so a reload that added the rows a second time instead of replacing them would
        // give a count above 2.
        ConcreteWatcher.getConcreteWatcher().notifyWatchers("refresh");
        Screens.waitFor(() -> changes > before && strategies.getCount() > 0);
        assertEquals(2, strategies.getCount());

        // Feeds two categories by hand: 节日 with one topic, and 空 with none. Tapping the second tab
        // must then empty the strategy list.
        tab.categorySuccess(Answer.parse("{status:'true',data:[{name:'节日',topic:[{id:'t1',name:'母亲节礼物',url:''}]},"
                + "{name:'空',topic:[]}]}", CategoryFragmentCategoryBean.class));
        Screens.waitFor(shows(strategies, 2));
        tabs.getChildAt(1).performClick();
        Screens.waitFor(shows(strategies, 0));
        // An answer with no data removes every tab.
        tab.categorySuccess(Answer.parse("{status:'true'}", CategoryFragmentCategoryBean.class));
        assertEquals(0, tabs.getChildCount());
    }

    @Test
    public void aLikeAndItsCancelShowOnTheNextRead() throws Exception {
        GetUserInfo.setUserId(Answer.newUser());
        ListView strategies = openTab();
        ListView topics = (ListView) host.findViewById(R.id.category_topic_lv);
        assertEquals("1", text(strategies, 1, R.id.category_love_much_tv));
        // The first pass likes the strategy, raising its count from 1 to 2. The second pass taps
        // the same button again, cancelling the like and bringing the count back to 1.
        for (String after : new String[] {"2", "1"}) {
            tapAndWait(strategies.getAdapter().getView(1, null, strategies).findViewById(R.id.categoryonclickCollect));
            // Read again from the server: another topic, then this one.
            tapRow(topics, 1);
            Screens.waitFor(shows(strategies, 1));
            tapRow(topics, 0);
            Screens.waitFor(shows(strategies, 2));
            assertEquals("母亲节送什么", text(strategies, 1, R.id.category_strategy_describe_tv));
            assertEquals(after, text(strategies, 1, R.id.category_love_much_tv));
        }
    }

    @Test
    public void noOneLoggedInALikeAsksForALogin() throws Exception {
        ListView strategies = openTab();
        strategies.getAdapter().getView(0, null, strategies).findViewById(R.id.categoryonclickCollect).performClick();
        // With no user set, tapping like starts the login screen instead of sending the like.
        started(host, ThirdLoginInActivity.class);
    }

    @Test
    public void moreOpensTheTopicPagesAndATopicItsStrategies() throws Exception {
        openTab();
        host.findViewById(R.id.category_tab_all_sub_img).performClick();
        CategoryMoretActivity more = Robolectric.buildActivity(CategoryMoretActivity.class,
                started(host, CategoryMoretActivity.class)).setup().get();
        PullToRefreshListView pages = (PullToRefreshListView) more.findViewById(R.id.more_porject_lv);
        ListView list = pages.getRefreshableView();
        // The first page of topics holds 8 rows.
        Screens.waitFor(shows(list, 8));

        // Scrolled to the end, pulling up asks for the next page, and then for one that is empty.
        for (int pull = 0; pull < 2; pull++) {
            // The list has to sit at its last row before the pull-up counts as loading more.
            list.setSelection(list.getCount() - 1);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 100}}) {
                // Each event is built with MotionEvent.obtain(downTime, eventTime, action, x, y,
                // metaState), at x 100 and y falling 300, 200, 100. The finger therefore moves 200
                // pixels up.
                pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 100, move[1], 0));
            }
            // Both pulls wait for 13 rows: the first adds a second page of 5, and the second
            // returns nothing, so the count stays 13 and the no-more toast appears.
            Screens.waitFor(shows(list, 13));
        }
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "没有更多的数据啦!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(13, list.getCount() - list.getHeaderViewsCount());

        tapRow(list, 4);
        ActivityController<ProjectDetailActivity> opened = Robolectric.buildActivity(ProjectDetailActivity.class,
                started(more, ProjectDetailActivity.class)).setup();
        ProjectDetailActivity project = opened.get();
        assertEquals("周末小物1", ((TextView) project.findViewById(R.id.project_detail_title_tab_tv)).getText().toString());
        final ListView topicStrategies = (ListView) project.findViewById(R.id.project_detail_lv);
        // At least 8 rows means the topic's first page has arrived; setSelection(7) then reaches
        // its end and asks for the next one.
        Screens.waitFor(() -> topicStrategies.getCount() >= 8);
        // Scrolled to its end, the topic's second page follows the first.
        topicStrategies.setSelection(7);
        Screens.waitFor(shows(topicStrategies, 9));
        topicStrategies.setSelection(8);
        // Checked with the list at its last row and both pages loaded.
        assertEquals(0, MyCommunityActivityTest.requestsOnLayout(topicStrategies));
        for (int row = 0; row < 9; row++) {
            // The rows run upward from issue 13: row 0 shows 第13期 and row 8 shows 第21期, so row 1,
            // tapped below, is issue 14, strategy s14.
            assertEquals("第" + (13 + row) + "期 周末小物", text(topicStrategies, row, R.id.week_strategy_describe_tv));
        }
        tapRow(topicStrategies, 1);
        Intent detail = started(project, StrategyInfoDetailActivity.class);
        assertEquals("s14", detail.getStringExtra("id"));
        assertEquals("Project", detail.getStringExtra("TAG"));
        // Closed, so that it no longer answers the notices that later tests' screens send.
        opened.destroy();
    }
}
