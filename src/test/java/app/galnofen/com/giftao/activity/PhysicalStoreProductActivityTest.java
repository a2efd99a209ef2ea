package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.galnofen.com.giftao.onclicklistener.BussProductItemOnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhysicalStoreProductActivityTest {
    static {
        stubserver.BackendServer.start();
    }

    @Test
    public void shopProductTapOpensTheProductScreen() {
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> product = new HashMap<String, Object>();
        product.put("id", "sp1");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(product);

        new BussProductItemOnClick(list, shop).onItemClick(null, null, 0, 0);

        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(PhysicalStoreProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sp1", intent.getExtras().getString("id"));
        PhysicalStoreProductActivity screen = Robolectric.buildActivity(PhysicalStoreProductActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
    }
}
