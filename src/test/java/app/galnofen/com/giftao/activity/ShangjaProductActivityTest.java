/*
 * Tests the shop list screen: loading two shops, binding rows that show different numbers of
 * photos, opening a shop, and recovering from an unreachable server with a pull gesture.
 * waitForShops polls the activity's list field until it holds exactly two shops. The failure test
 * swaps the shop address for a refused one and restores it before pulling, so the pull loads the
 * real data.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShangjaProductActivityTest {
    static {
        Screens.server();
    }

    private static void waitForShops(final ShangjaProductActivity screen) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Reads the activity's list directly; the count of 2 is what the shop data
                // returns.
                return screen.list.size() == 2;
            }
        });
    }

    @Test
    public void shopsAreListedAndAShopOpensItsPage() throws Exception {
        ShangjaProductActivity screen = Robolectric.buildActivity(ShangjaProductActivity.class, new Intent()).setup().get();
        waitForShops(screen);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.holdproductlv)).getRefreshableView();
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("花语小铺", ((TextView) row.findViewById(R.id.holdproduct_name_tv)).getText().toString());
        assertEquals("鲜花与绿植", ((TextView) row.findViewById(R.id.holdproduct_content_tv)).getText().toString());
        // Its two photos, and on its row bound again to the shop with one product, one only.
        assertEquals(View.VISIBLE, row.findViewById(R.id.holdproduct_content_second_img).getVisibility());
        // Position 2 is bound into a view first bound for position 1, so the second photo must be
        // hidden again when the row is reused.
        View other = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
        assertEquals(View.GONE, other.findViewById(R.id.holdproduct_content_second_img).getVisibility());

        // Tapping the row must open the shop page with businessId b1.
        list.performItemClick(row, 1, 0);
        Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusinessProductActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("b1", shop.getStringExtra("businessId"));
    }

    @Test
    public void anUnreachableServerIsToldAndAPullUpThenLoadsTheFirstPage() throws Exception {
        String address = BaseData.getBusinessInfo;
        // Swaps in an address the server refuses; the finally block restores it even if the wait
        // fails, so later tests use the real one.
        BaseData.getBusinessInfo = Answer.refused("/BusinessInfo/Index?");
        ShangjaProductActivity screen;
        try {
            screen = Robolectric.buildActivity(ShangjaProductActivity.class, new Intent()).setup().get();
            RaisePersonOrderActivityTest.waitForToast("网络错误请检查网络");
        } finally {
            BaseData.getBusinessInfo = address;
        }
        // After the failed load the list stays empty.
        assertEquals(0, screen.list.size());

        View pull = screen.findViewById(R.id.holdproductlv);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag at x 100: a press at y 400, then moves to 380, 300 and 200, all stamped
        // with the same time t.
        for (int y : new int[] {400, 380, 300, 200}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Releasing at y 200 ends an upward drag of 200 pixels, which starts a load that now
        // succeeds and fills the list with two shops.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
        waitForShops(screen);
    }
}
