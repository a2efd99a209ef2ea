/*
 * Tests the Search screen: opening it from the home tab, searching by keyword and by hot word,
 * switching between the two result tabs, and the taps on result rows. shows builds a row-count
 * condition for Screens.waitFor, search types a key and taps the search icon, and row binds a
 * fresh row. lay gives the pager a fixed 480 by 800 size, so showing can compare a page's left
 * edge with the current item's position.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.fragment.HomeWeekFragment;

import com.android.volley.toolbox.NetworkImageView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    static {
        Screens.server();
    }

    private static Callable<Boolean> shows(final AdapterView<?> list, final int rows) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Compares the exact count, so polling continues while the list holds more or
                // fewer rows.
                return list.getAdapter().getCount() == rows;
            }
        };
    }

    private static void search(Search screen, String key) {
        ((EditText) screen.findViewById(R.id.search_et)).setText(key);
        screen.findViewById(R.id.screach_img).performClick();
    }

    private static View row(AdapterView<?> list, int row) {
        // Binds a new row each time, with no recycled view.
        return list.getAdapter().getView(row, null, list);
    }

    private static void lay(ViewPager pager) {
        // Exact 480 by 800 specs make each page one 480-pixel width, so page n is laid out with
        // its left edge at n times 480.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
    }

    /** The page the pager goes to is the one laid out at the current item's place. */
    private static void showing(ViewPager pager, View page) {
        lay(pager);
        // For example, with current item 1 after the product tab is tapped, the product page must
        // sit at left 480.
        assertEquals(pager.getCurrentItem() * 480, page.getLeft());
    }

    @Test
    public void aKeywordFromTheHomeTabListsStrategiesAndProductsThatOpen() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeWeekFragment()).commit();
        // Runs the commit now, so the fragment's views exist before its search button is clicked.
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.title_tab_screan_img).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Search.class.getName(), intent.getComponent().getClassName());
        Search screen = Robolectric.buildActivity(Search.class, intent).setup().get();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.search_vp);
        lay(pager);
        search(screen, "保温");
        AdapterView<?> strategies = (AdapterView<?>) screen.findViewById(R.id.week_lv);
        AdapterView<?> products = (AdapterView<?>) screen.findViewById(R.id.productt_gv);
        // Only the product list is polled; the strategy list is asserted right after, so it must
        // already be filled by then.
        Screens.waitFor(shows(products, 1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_data_ll).getVisibility());
        assertEquals(1, strategies.getAdapter().getCount());
        assertEquals("生日礼物清单", ((TextView) row(strategies, 0).findViewById(R.id.week_strategy_describe_tv)).getText().toString());
        assertEquals("保温杯", ((TextView) row(products, 0).findViewById(R.id.hotproduct_name_tvs)).getText().toString());

        // Each tab shows its own page.
        screen.findViewById(R.id.search_tab_strategy_tv).performClick();
        // Each list's parent is taken as its page in the pager.
        showing(pager, (View) strategies.getParent());
        screen.findViewById(R.id.search_tab_prodcut_tv).performClick();
        showing(pager, (View) products.getParent());

        // The strategy tap must pass the strategy id and the "Search" tag to the detail screen.
        strategies.performItemClick(row(strategies, 0), 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(StrategyInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s3", detail.getStringExtra("id"));
        assertEquals("Search", detail.getStringExtra("TAG"));
        row(products, 0).findViewById(R.id.hotproduct_imgvs).performClick();
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuyNowActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("p2", buy.getStringExtra("id"));
        // Its row bound again to a product without a photo keeps neither the old picture nor the tap.
        View shown = row(products, 0);
        ((Map<?, ?>) products.getItemAtPosition(0)).remove("photo");
        // Rebinding the earlier row view after removing the photo key must clear the image URL and
        // its click listener, so a recycled row keeps neither.
        NetworkImageView photo = (NetworkImageView) products.getAdapter().getView(0, shown, products).findViewById(R.id.hotproduct_imgvs);
        assertNull(photo.getImageURL());
        assertFalse(photo.hasOnClickListeners());

        // A second keyword lists its own rows with their own likes.
        search(screen, "冬天");
        Screens.waitFor(shows(strategies, 1));
        assertEquals("冬天的温暖", ((TextView) row(strategies, 0).findViewById(R.id.week_strategy_describe_tv)).getText().toString());
        // The second keyword's row shows its own like count, "0", not the one from the first
        // result.
        assertEquals("0", ((TextView) row(strategies, 0).findViewById(R.id.week_love_much_tv)).getText().toString());

        // A hot word lists its own rows only.
        screen.findViewById(R.id.shengri).performClick();
        // The title is checked as well as the count, because rows from the previous keyword could
        // still be showing when the count is already above zero.
        Screens.waitFor(() -> strategies.getAdapter().getCount() > 0 && "生日礼物清单".equals(((TextView) row(strategies, 0).findViewById(R.id.week_strategy_describe_tv)).getText().toString()));
        assertEquals(1, strategies.getAdapter().getCount());
        assertEquals(1, products.getAdapter().getCount());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndNoMatchSaysSo() throws Exception {
        // Built without an intent; an empty key is refused with a toast at once, so no wait is
        // needed.
        Search screen = Robolectric.buildActivity(Search.class).setup().get();
        search(screen, "");
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());

        search(screen, "没有这种东西");
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "对不起,没有数据！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A search with no match shows both the no-data toast and the no-data layout.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_no_data_rl).getVisibility());
    }
}
