/*
 * Checks the home strategy list and its screen as MainActivity starts them against the test
 * server. A start helper waits for the first page of 20 behind the list's two leading rows, and
 * the helpers find a strategy's row by id, read its like count, and ask the server whether a
 * user's like is stored. Tests click the banner, title and drawer entries and follow the screens
 * they start, like and unlike a strategy, and drive pull-up and pull-down gestures through
 * dispatched touch events, including a pull-up whose request fails. The @After method clears the
 * user id that each test sets.
 */
package app.galnofen.com.giftao.fragment;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.activity.MainActivity;
import app.galnofen.com.giftao.activity.ProjectDetailActivity;
import app.galnofen.com.giftao.activity.Search;
import app.galnofen.com.giftao.activity.SiginScoreActivity;
import app.galnofen.com.giftao.activity.SimpleScannerActivity;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.adapter.HeaderViewPagerAdapter;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.HreadViewPagerBean;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeWeekFragmentTest {
    static {
        Screens.server();
    }

    /**
     * The controller, main activity and list are kept in fields so the helpers can reach them
     * after start().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private PullToRefreshListView pull;
    private ListView list;

    /** Starts the app as a user does; the home tab shows its two rows ahead of the first page of 20. */
    private void start() throws Exception {
        controller = Screens.startMain();
        main = controller.get();
        pull = (PullToRefreshListView) main.findViewById(R.id.week_lv);
        list = pull.getRefreshableView();
        // 22 rows are the two leading rows plus the first 20 strategies.
        Screens.waitFor(() -> list.getCount() == 22);
    }

    @After
    public void tearDown() {
        // Each test sets its own user id, so it is cleared after the test.
        GetUserInfo.setUserId(null);
    }

    /** Scrolls the list to the row, then drags a finger dy pixels over it (down when positive). */
    private void drag(int row, int dy) {
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        // All four events share this down time, each move a millisecond after the last.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // For dy of -300 the finger goes 200, 125, then -100, and lifts at -100: a quarter step
        // first, then the full distance.
        int[] ys = {200, 200 + dy / 4, 200 + dy, 200 + dy};
        for (int i = 0; i < 4; i++) {
            // Events go to the pull-to-refresh wrapper, not the inner list, because the wrapper
            // decides whether a drag is a pull.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        }
    }

    private View rowView(String id, int view) {
        // Search starts at row 2, past the two leading rows that carry no strategy id.
        int row = 2;
        while (!id.equals(((Map<?, ?>) list.getItemAtPosition(row)).get("id"))) {
            row++;
        }
        // A newly built view of that row shows the adapter's current data for it.
        return list.getAdapter().getView(row, null, list).findViewById(view);
    }

    private String likes(String id) {
        return ((TextView) rowView(id, R.id.week_love_much_tv)).getText().toString();
    }

    /** Whether the server holds the user's like of the strategy (1) or not (0). */
    public static int served(String id, String uid) throws Exception {
        // The strategy list is asked for as this user, so each entry's isEnjoy reflects that
        // user's like.
        JSONArray all = new JSONObject(HttpUtils.main(BaseData.getHomeWeekStrategyUrl, strings("uid", uid))).getJSONArray("data");
        int i = 0;
        // Entries are scanned in order until the strategy's id matches.
        while (!all.getJSONObject(i).getString("id").equals(id)) {
            i++;
        }
        return all.getJSONObject(i).getInt("isEnjoy");
    }

    private String started() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bannerTopicsTitleEntriesAndALikeWithNoOneLoggedInOpenTheirScreens() throws Exception {
        // Starting with no user logged in is what sends the like click below to the login screen.
        GetUserInfo.setUserId("");
        start();
        final ViewPager banner = (ViewPager) main.findViewById(R.id.header_view_pager);
        // Two banner pages mean the banner answer has been bound.
        Screens.waitFor(() -> banner.getChildCount() == 2);
        Set<String> topics = new TreeSet<String>();
        Intent topic = null;
        // Each banner image starts the topic screen; the topic ids are collected in a sorted set,
        // so the check does not depend on page order.
        for (int i = 0; i < 2; i++) {
            banner.getChildAt(i).findViewById(R.id.home_ads_img).performClick();
            topic = shadowOf(main).getNextStartedActivity();
            assertEquals(ProjectDetailActivity.class.getName(), topic.getComponent().getClassName());
            topics.add(topic.getStringExtra("topicId"));
        }
        assertEquals("[t1, t2]", topics.toString());
        ActivityController<ProjectDetailActivity> opened = Robolectric.buildActivity(ProjectDetailActivity.class, topic).setup();
        ProjectDetailActivity strategies = opened.get();
        final ListView topicList = (ListView) strategies.findViewById(R.id.project_detail_lv);
        // The topic screen shows 2 strategies for t1 and 1 for t2, whichever topic was clicked
        // last.
        final int count = topic.getStringExtra("topicId").equals("t1") ? 2 : 1;
        Screens.waitFor(() -> topicList.getCount() == count);
        // Closed, so that it no longer answers the notices that later tests' screens send.
        opened.destroy();

        main.findViewById(R.id.title_tab_screan_img).performClick();
        assertEquals(Search.class.getName(), started());
        main.findViewById(R.id.jifenqiandao_rl).performClick();
        assertEquals(SiginScoreActivity.class.getName(), started());
        // The avatar opens the side drawer, whose scanner icon opens the scanner.
        main.findViewById(R.id.title_tab_qr_img).performClick();
        // A second of idle time lets the drawer finish opening before its position is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drawer is open once its second child has moved right of the left edge.
        assertTrue(((ViewGroup) main.findViewById(R.id.home_dl)).getChildAt(1).getLeft() > 0);
        main.findViewById(R.id.qr_img).performClick();
        assertEquals(SimpleScannerActivity.class.getName(), started());

        String likes = likes("s3");
        rowView("s3", R.id.onclickCollect).performClick();
        // A like with no one logged in goes to the login screen and leaves the count as it was.
        assertEquals(ThirdLoginInActivity.class.getName(), started());
        assertEquals(likes, likes("s3"));

        // A later answer with fewer banners replaces the pages shown.
        ((HeaderViewPagerAdapter) banner.getAdapter()).setAdsBean(Answer.parse("{data:[{topicInfoID:t9}]}", HreadViewPagerBean.class));
        Screens.waitFor(() -> banner.getChildCount() == 1);
        banner.getChildAt(0).findViewById(R.id.home_ads_img).performClick();
        assertEquals("t9", shadowOf(main).getNextStartedActivity().getStringExtra("topicId"));
    }

    @Test
    public void aLikeAndItsCancelReachTheServerAndPullsPageAndReload() throws Exception {
        final String uid = Answer.newUser();
        GetUserInfo.setUserId(uid);
        start();
        final int before = Integer.parseInt(likes("s2"));

        // The count rises at once on the screen, and the wait that follows confirms the server
        // stored the like.
        rowView("s2", R.id.onclickCollect).performClick();
        assertEquals(String.valueOf(before + 1), likes("s2"));
        Screens.waitFor(() -> served("s2", uid) == 1);
        rowView("s2", R.id.onclickCollect).performClick();
        assertEquals(String.valueOf(before), likes("s2"));
        Screens.waitFor(() -> served("s2", uid) == 0);

        // Pulling up at the end adds the second page, also after a pull-up that failed; pulling
        // down at the top, or a refresh, reloads the first page, with a like given meanwhile.
        String weekly = BaseData.getHomeWeekStrategyUrl;
        // Pointing the weekly URL at a refused address makes the next pull-up fail; it is restored
        // right after the gesture.
        BaseData.getHomeWeekStrategyUrl = Answer.refused("/StrategyInfo/?");
        // A negative dy moves the finger up from the last row, which is a pull-up.
        drag(list.getCount() - 1, -300);
        BaseData.getHomeWeekStrategyUrl = weekly;
        // Every poll without the new row pulls up again, so a retry happens after the failed
        // request.
        Screens.waitFor(() -> {
            if (list.getCount() == 23) {
                return true;
            }
            drag(list.getCount() - 1, -300);
            return false;
        });
        // The second page adds one strategy, s21, after the 22 rows already shown.
        assertEquals("s21", ((Map<?, ?>) list.getItemAtPosition(22)).get("id"));
        // Past the last page the empty answer says so.
        drag(list.getCount() - 1, -300);
        Screens.waitFor(() -> "已是全部".equals(ShadowToast.getTextOfLatestToast()));
        // The refresh notice reloads the first page, taking the list back from 23 to 22 rows.
        ConcreteWatcher.getConcreteWatcher().notifyWatchers("refresh");
        Screens.waitFor(() -> list.getCount() != 23);
        assertEquals(22, list.getCount());
        // Another new user likes s2 directly on the server, so only a reload can show the higher
        // count.
        HttpUtils.main(BaseData.getStrategyAddEngoy, strings("id", "s2", "uid", Answer.newUser()));
        // A positive dy from the top row is a pull-down, which reloads the first page.
        drag(0, 300);
        Screens.waitFor(() -> list.getCount() == 22 && likes("s2").equals(String.valueOf(before + 1)));
    }
}
