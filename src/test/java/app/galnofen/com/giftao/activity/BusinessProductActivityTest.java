/*
 * Checks the shop screen opened with businessId b1, with Screens.server() called once at class
 * load before any screen is built. It waits for the grid to hold two products, then checks the
 * shop's name and description and the first product row's name, price and like count. It also
 * checks that tapping a row opens the product page with that product's id, and that a reused row
 * drops the previous photo.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;

import com.android.volley.toolbox.NetworkImageView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessProductActivityTest {
    static {
        // Runs once when the class loads, ahead of the first activity build in any test.
        Screens.server();
    }

    @Test
    public void shopShowsItsDetailsAndProductsAndAProductOpensItsPage() throws Exception {
        Intent intent = new Intent().putExtra("businessId", "b1");
        BusinessProductActivity screen = Robolectric.buildActivity(BusinessProductActivity.class, intent).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.buss_product_gv);
        // The products arrive after the screen is built, so the test waits through Screens.waitFor
        // until the adapter holds both before it reads any view.
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        TextView name = (TextView) screen.findViewById(R.id.buss_detail_name_tv);
        assertEquals("花语小铺", name.getText().toString());
        assertTrue(name.isShown());
        assertEquals("鲜花与绿植", ((TextView) screen.findViewById(R.id.buss_detail_content_tv)).getText().toString());
        // getView with a null convertView inflates a fresh row, so the checks see exactly what
        // position 0 binds.
        View product = grid.getAdapter().getView(0, null, grid);
        assertEquals("多肉盆栽", ((TextView) product.findViewById(R.id.hotproduct_name_tv)).getText().toString());
        assertEquals("价格：39.00", ((TextView) product.findViewById(R.id.product_price_tv)).getText().toString());
        assertEquals("1", ((TextView) product.findViewById(R.id.product_love_tv)).getText().toString());
        // Past the last page, laid out again at its end, the grid asks for nothing more.
        assertEquals(0, MyCommunityActivityTest.requestsOnLayout(grid));

        // performItemClick at position 0 runs the grid's item listener as a tap would; the started
        // intent must carry the product id under the key id.
        grid.performItemClick(product, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhysicalStoreProductActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("b1p1", opened.getStringExtra("id"));
        // The row bound again to a product without a photo shows no picture of the one before.
        ((Map<?, ?>) grid.getAdapter().getItem(1)).remove("photo");
        // Row 0's view is passed back as convertView, so the adapter reuses it; a null image URL
        // shows that the old URL was cleared rather than left in place.
        assertNull(((NetworkImageView) grid.getAdapter().getView(1, product, grid).findViewById(R.id.hotproduct_imgv)).getImageURL());
    }
}
