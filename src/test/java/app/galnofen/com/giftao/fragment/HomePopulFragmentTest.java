/*
 * Checks that the hot gifts grid, after failing to load its next page, requests that page again on
 * a later scroll to the end. The failure comes from swapping the hot products URL for one that is
 * refused and restoring it once the failed request has run.
 */
package app.galnofen.com.giftao.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePopulFragmentTest {
    static {
        Screens.server();
    }

    /** The older home's hot gifts: a next page that fails comes with the next scroll to the end. */
    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        GridView grid = (GridView) CommunityFragmentTest.host(new HomePopulFragment()).findViewById(R.id.product_gv);
        // The first page must show its 6 cells before scrolling can reach the end.
        SingleProductFragmentTest.waitRows(grid, 6);
        String hot = BaseData.getHotProducturl;
        BaseData.getHotProducturl = Answer.refused("/ProductInfo/GetHotProductInfo?");
        // Scrolling to cell 5, the last, sends the next-page request to the refused URL; idling
        // lets it fail before the URL is restored.
        grid.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        BaseData.getHotProducturl = hot;
        Screens.waitFor(() -> {
            // Each poll scrolls to the end again; a count of 7 means the retried request brought
            // the next page in.
            grid.setSelection(5);
            return grid.getCount() == 7;
        });
    }
}
