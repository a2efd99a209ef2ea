/*
 * Robolectric test of the footprint screen for a new user, who first sees the empty picture. After
 * opening products p4 and then p2 through ProductDetailActivityTest.open, both appear newest
 * first, so p2's "保温杯" is row 0. A scroll that rests at the end must not ask for another page, and
 * tapping row 0 must open ProductDetailActivity for p2 again.
 */
package app.galnofen.com.giftao.activity;

import static app.galnofen.com.giftao.fragment.SingleProductFragmentTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserFootFrintActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        GetUserInfo.setUserId(null);
    }

    @Test
    public void theProductsTheUserViewedAreListedNewestFirstAndOpenAgain() throws Exception {
        GetUserInfo.setUserId(Answer.newUser());
        // The empty-state image is held from a first screen that is built before any product is
        // viewed.
        final View empty = Robolectric.buildActivity(UserFootFrintActivity.class, new Intent()).setup().get().findViewById(R.id.userfoot_img);
        Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // Viewing a product through its detail screen is what is expected to record the footprint;
        // the order p4 then p2 sets the expected list order.
        ProductDetailActivityTest.open("p4");
        ProductDetailActivityTest.open("p2");
        UserFootFrintActivity footprints = Robolectric.buildActivity(UserFootFrintActivity.class, new Intent()).setup().get();
        ListView list = (ListView) footprints.findViewById(R.id.userfootprint_lv);
        waitRows(list, 2);
        assertEquals(View.GONE, footprints.findViewById(R.id.userfoot_img).getVisibility());
        // Resting at the end of the data asks for no further page.
        footprints.onScroll(list, 0, 2, 2);
        footprints.onScroll(list, 0, 2, 2);
        assertFalse(MyWishListActivityTest.asked().contains(BaseData.getUserFootPrint));
        // getChildAt reads the laid-out rows, so newest first puts p2's name on row 0 and p4's on
        // row 1.
        assertEquals("保温杯", ((TextView) list.getChildAt(0).findViewById(R.id.userfootprint_item_name_tv)).getText().toString());
        assertEquals("拍立得相机", ((TextView) list.getChildAt(1).findViewById(R.id.userfootprint_item_name_tv)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(footprints).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p2", detail.getStringExtra("id"));
        // The detail screen opened from the footprint intent shows the same product name as the
        // tapped row.
        assertEquals("保温杯", ((TextView) ProductDetailActivityTest.open(detail).findViewById(R.id.productdetail_name)).getText().toString());
    }
}
