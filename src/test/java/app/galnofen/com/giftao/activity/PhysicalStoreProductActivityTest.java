/*
 * Follows a shop product from its list tap to the product screen and an order, and checks the
 * unknown-product and logged-out paths. BussProductItemOnClick is fired on a bare host Activity,
 * and the intent it starts is replayed to build PhysicalStoreProductActivity. The photo pager's
 * adapter appearing marks the moment the server's answer has arrived. An order is judged by
 * SavePhyStoreOid getting an oid and order number.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.onclicklistener.BussProductItemOnClick;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.SavePhyStoreOid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhysicalStoreProductActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        GetUserInfo.setUserId(null);
    }

    @Test
    public void shopProductTapShowsTheProductAndOrdersTheChosenColour() throws Exception {
        // A bare Activity only hosts the listener, so the intent it starts can be read back from
        // the shadow.
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> product = new HashMap<String, Object>();
        product.put("id", "b1p1");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(product);
        // Item 0 of the one-element list is tapped. Parent and view are null, and only the
        // position is used to pick the product map.
        new BussProductItemOnClick(list, shop).onItemClick(null, null, 0, 0);

        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(PhysicalStoreProductActivity.class.getName(), intent.getComponent().getClassName());
        // Building the screen from the captured intent carries over the extras the listener put
        // in.
        final PhysicalStoreProductActivity screen = Robolectric.buildActivity(PhysicalStoreProductActivity.class, intent).setup().get();
        final ViewPager photos = (ViewPager) screen.findViewById(R.id.phy_product_vp);
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return photos.getAdapter() != null;
            }
        });
        // Product b1p1 has two photos.
        assertEquals(2, photos.getAdapter().getCount());

        // Logs in before the buy tap, so the colour dialog leads to an order instead of the login
        // screen.
        GetUserInfo.setUserId("1");
        screen.findViewById(R.id.phy_product_buy_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((GridView) dialog.findViewById(R.id.phy_dialog_color_gv)).performItemClick(null, 1, 1);
        // Picking colour 1 updates the type label on the screen to a price containing "42.00".
        assertTrue(((TextView) screen.findViewById(R.id.phy_product_type_tv)).getText().toString().contains("42.00"));
        // Clears the oid so the wait below sees a value set by this order, not one left by an
        // earlier test.
        SavePhyStoreOid.getSavePhyStoreOid().setOid(null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return SavePhyStoreOid.getSavePhyStoreOid().getOid() != null;
            }
        });
        assertTrue(SavePhyStoreOid.getSavePhyStoreOid().getOrderNo().length() > 0);
    }

    @Test
    public void anUnknownProductSaysSoAndOrderingLoggedOutAsksToLogIn() throws Exception {
        Robolectric.buildActivity(PhysicalStoreProductActivity.class, new Intent().putExtra("id", "gone")).setup();
        // An id the server does not know shows the no-data toast.
        RaisePersonOrderActivityTest.waitForToast("对不起,没有数据!");

        final PhysicalStoreProductActivity screen = Robolectric.buildActivity(PhysicalStoreProductActivity.class,
                new Intent().putExtra("id", "b1p2")).setup().get();
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) screen.findViewById(R.id.phy_product_vp)).getAdapter() != null;
            }
        });
        screen.findViewById(R.id.phy_product_buy_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Product b1p2 offers no colours.
        assertEquals(0, ((GridView) dialog.findViewById(R.id.phy_dialog_color_gv)).getAdapter().getCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the confirm handler runs. With no user id set, the next started
        // screen is the third-party login.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThirdLoginInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
