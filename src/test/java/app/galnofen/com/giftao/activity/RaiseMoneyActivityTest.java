/*
 * Checks RaiseMoneyActivity's two tabs, the orders still being raised and the ended ones, for a
 * seeded user and for no user. open builds the screen and waits until both lists have either rows
 * or their empty text, and row renders one adapter position into "name id" text for assertions. A
 * tap on an ended order must open the detail screen with that order's extras.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.tools.GetUserInfo;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaiseMoneyActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        GetUserInfo.setUserId(null);
    }

    /** The screen as the drawer starts it; waits until both tabs have their answer. */
    static RaiseMoneyActivity open() throws Exception {
        // An empty Intent, as when the screen is started from the drawer.
        final RaiseMoneyActivity screen = Robolectric.buildActivity(RaiseMoneyActivity.class, new Intent()).setup().get();
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answered(screen, R.id.raise_more_porject_lv, R.id.raisewithoutproduct_tv)
                        && answered(screen, R.id.raiseend_more_porject_lv, R.id.raiseendwithoutproduct_tv);
            }
        });
        return screen;
    }

    static ListView list(RaiseMoneyActivity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static boolean answered(RaiseMoneyActivity screen, int list, int empty) {
        // A tab counts as answered once its adapter has more than one entry, or its empty text
        // shows. The tests read orders from position 1.
        return list(screen, list).getAdapter().getCount() > 1 || screen.findViewById(empty).getVisibility() == View.VISIBLE;
    }

    static String row(ListView list, int position) {
        // Builds a fresh row view from the adapter with no view to reuse, then joins the name and
        // the order id with a space.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.orderinfoname_tv)).getText() + " " + ((TextView) row.findViewById(R.id.order_id)).getText();
    }

    @Test
    public void tabsListTheOrdersBeingRaisedAndTheEndedOnes() throws Exception {
        GetUserInfo.setUserId("1");
        RaiseMoneyActivity screen = open();
        ListView ing = list(screen, R.id.raise_more_porject_lv);
        ListView end = list(screen, R.id.raiseend_more_porject_lv);
        // The row text doubles as the failure message.
        assertTrue(row(ing, 1), row(ing, 1).contains("拍立得相机"));
        assertTrue(row(end, 1), row(end, 1).contains("手工围巾"));

        ((ViewGroup) screen.findViewById(R.id.raise_fix_tabs)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.raise_vp)).getCurrentItem());
        // Tapping position 1 of the ended list opens order r2 with Tag "End" and "finished" set to
        // "100%".
        end.performItemClick(null, 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RaiseOrderDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r2", detail.getStringExtra("id"));
        assertEquals("End", detail.getStringExtra("Tag"));
        assertEquals("100%", detail.getStringExtra("finished"));
    }

    @Test
    public void noOneLoggedInShowsBothTabsEmpty() throws Exception {
        // With no user id, both tabs settle on their empty text.
        RaiseMoneyActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.raisewithoutproduct_tv).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.raiseendwithoutproduct_tv).getVisibility());
    }
}
