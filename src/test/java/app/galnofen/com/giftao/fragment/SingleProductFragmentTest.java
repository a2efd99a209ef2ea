/*
 * Robolectric tests for the products tab. The first test opens it in a bare FragmentActivity and
 * waits for the hot-product grid to fill, then scrolls to get a second page. It taps a product,
 * checks the order screen that starts, rebinds a row and sends a refresh. The second test points
 * the hot-product address at a refused loopback port and waits for the network-error toast.
 * BaseData.getHotProducturl is a static field every caller reads, so that test restores it in a
 * finally block.
 */
package app.galnofen.com.giftao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.GridView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.activity.ProductDetailActivityTest;
import app.galnofen.com.giftao.activity.RaisePersonOrderActivity;
import app.galnofen.com.giftao.communitywatcher.ConcreteWatcher;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;

import com.android.volley.toolbox.NetworkImageView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleProductFragmentTest {
    static {
        // A static initializer runs once when the class loads, so Screens.server() is called
        // before any test in this class sends a request.
        Screens.server();
    }

    public static void waitRows(final AdapterView<?> view, final int rows) throws Exception {
        // The count must equal rows exactly. A grid that overshoots, for example 12 rows when 7
        // are expected, never matches, and the wait runs until Screens.waitFor gives up.
        Screens.waitFor(() -> view.getCount() == rows);
    }

    /** The products tab in a FragmentActivity, added to its frame the way MainActivity adds a tab. */
    private FragmentActivity openTab() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SingleProductFragment()).commit();
        // Without this, the commit would only be queued, and findViewById in the test would not
        // yet find the fragment's grid.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    @Test
    public void hotProductsPageInAndATappedOneOpensItsOrderPageWithItsBuyLink() throws Exception {
        FragmentActivity main = openTab();
        GridView grid = (GridView) main.findViewById(R.id.product_gv);
        // The first page holds six rows.
        waitRows(grid, 6);
        // Selecting position 5, the last of six rows, is expected to load one more row, giving
        // seven.
        grid.setSelection(5);
        waitRows(grid, 7);
        Set<Object> ids = new HashSet<Object>();
        for (int i = 0; i < 7; i++) {
            ids.add(((Map<?, ?>) grid.getItemAtPosition(i)).get("id"));
        }
        // Seven distinct ids mean the added row repeats none of the first six.
        assertEquals(7, ids.size());

        // The first visible position belongs to child 0, so this is the product behind the image
        // clicked next.
        Map<?, ?> product = (Map<?, ?>) grid.getItemAtPosition(grid.getFirstVisiblePosition());
        grid.getChildAt(0).findViewById(R.id.hotproduct_imgv).performClick();
        // Robolectric's shadow records the intents the activity started, and this pops the next
        // one in order.
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(RaisePersonOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order page's "buy now" opens BuyNowActivity with this link (RaisePersonOrderActivityTest).
        assertEquals(product.get("pushLink"), order.getStringExtra("url"));
        // The same extra must also match the link ProductDetailActivityTest.link builds from the
        // product's id.
        assertEquals(ProductDetailActivityTest.link((String) product.get("id")), order.getStringExtra("url"));
        // A row bound again to a product without a photo keeps neither the old picture nor the tap.
        ((Map<?, ?>) grid.getItemAtPosition(1)).remove("photo");
        // Passing child 0 as the convertView makes the adapter rebind a view already showing
        // another product. Row 1 now has no "photo" entry.
        NetworkImageView photo = (NetworkImageView) grid.getAdapter().getView(1, grid.getChildAt(0), grid).findViewById(R.id.hotproduct_imgv);
        assertNull(photo.getImageURL());
        assertFalse(photo.hasOnClickListeners());

        grid.setSelection(0);
        // Idling the main looper lets the scroll back to the top settle before the refresh.
        shadowOf(Looper.getMainLooper()).idle();
        // After a "refresh" notice the grid must drop back to the first page's six rows, not keep
        // seven.
        ConcreteWatcher.getConcreteWatcher().notifyWatchers("refresh");
        waitRows(grid, 6);
    }

    @Test
    public void anUnreachableServerIsToldInAToast() throws Exception {
        String hot = BaseData.getHotProducturl;
        // A refused address keeps the same path, so only the host and port change.
        BaseData.getHotProducturl = Answer.refused("/ProductInfo/GetHotProductInfo?");
        try {
            openTab();
            // This passes only when the latest toast's text equals this string exactly.
            Screens.waitFor(() -> "网络错误请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restoring the field in finally keeps later tests in the same JVM from reaching the
            // refused port even when the wait fails.
            BaseData.getHotProducturl = hot;
        }
    }
}
