/*
 * Starts MainActivity under Robolectric and checks three things: the home list is filled from the
 * server and the bottom tabs switch fragments, the title image opens the drawer whose entries
 * launch their screens, and the version check stores "1.0" and offers an update dialog when an
 * older version is saved. Waits poll with Screens.waitFor until the asynchronous answers are in,
 * and the rows helper turns each tab's list into a count of server rows.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.fragment.MainActivityFactory;
import app.galnofen.com.giftao.tools.AndroidVersion;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static {
        Screens.server();
    }

    /**
     * Looks fragments up through MainActivityFactory's shared instance. The visibility assertions
     * below rely on these being the fragments MainActivity shows.
     */
    private static Fragment tab(int index) {
        return MainActivityFactory.getMainActivityFactory().getFragmentByIndex(index);
    }

    @Test
    public void homeShowsTheServersStrategiesAndTheTabsSwitch() throws Exception {
        final MainActivity activity = Screens.startMain().get();
        final ListView week = ((PullToRefreshListView) activity.findViewById(R.id.week_lv)).getRefreshableView();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Headers come first in the count, so this holds only once at least one server row
                // sits below them.
                return week.getCount() > week.getHeaderViewsCount();
            }
        });
        // The first data row is at the index right after the headers, and each row is a Map
        // holding a "name" entry.
        assertEquals("男友的桌面", ((Map<?, ?>) week.getItemAtPosition(week.getHeaderViewsCount())).get("name"));

        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.main_indictor_view);
        int[] lists = {R.id.product_gv, R.id.category_strategy_topic_lv, R.id.community_find_lv};
        // Tab child i is paired with lists[i - 1]. For example, i = 1 clicks the second tab and
        // waits on product_gv. After each click, tab i must be visible and the tab before it
        // hidden.
        for (int i = 1; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            final int list = lists[i - 1];
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rows(activity.findViewById(list)) > 0;
                }
            });
            assertTrue(tab(i).isVisible());
            assertTrue(tab(i - 1).isHidden());
        }
    }

    /** The rows that a tab's list shows from the server, below its headers. */
    private static int rows(View view) {
        // A PullToRefreshListView is unwrapped to its inner ListView first, so its headers can be
        // subtracted below.
        if (view instanceof PullToRefreshListView) {
            view = ((PullToRefreshListView) view).getRefreshableView();
        }
        if (view instanceof ListView) {
            return ((ListView) view).getCount() - ((ListView) view).getHeaderViewsCount();
        }
        // A list that does not exist yet counts as 0 rows, so the waiting loop keeps polling.
        // Lists other than ListView, such as the product grid, have no headers to subtract.
        return view == null ? 0 : ((AbsListView) view).getCount();
    }

    @Test
    public void theUserImageOpensTheDrawerWhoseEntriesStartTheirScreens() {
        MainActivity activity = Screens.startMain().get();
        View content = ((ViewGroup) activity.findViewById(R.id.home_dl)).getChildAt(1);
        activity.findViewById(R.id.title_tab_qr_img).performClick();
        // Advances the main looper by two seconds so the drawer animation finishes. Child 1 of
        // home_dl is then pushed right, and its left edge becomes greater than 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(content.getLeft() > 0);

        int[] entries = {R.id.qr_img, R.id.mygifttao_rl, R.id.myriase_rl, R.id.myseting_rl, R.id.myhreadgift,
                R.id.personal_center_photo};
        Class<?>[] screens = {SimpleScannerActivity.class, UsersGalnoFenActivity.class, RaiseMoneyActivity.class,
                SetingActivity.class, WishListActivity.class, ThirdLoginInActivity.class};
        // entries[i] must start screens[i]. getNextStartedActivity takes each started intent off
        // Robolectric's queue, so every click is checked against its own intent.
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theUpdateCheckKeepsTheFirstVersionAndOffersANewerOne() throws Exception {
        Screens.startMain();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first start ends up with "1.0" stored as the version, and no update dialog
                // is shown.
                return "1.0".equals(AndroidVersion.getAndroidVersion().readVersion(RuntimeEnvironment.getApplication()));
            }
        });
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Storing the older "0.9" makes the next start offer the update dialog.
        AndroidVersion.getAndroidVersion().saveVersion("0.9", RuntimeEnvironment.getApplication());
        Screens.startMain();
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到有更新版本,是否更新?", shadowOf(dialog).getMessage().toString());
    }
}
