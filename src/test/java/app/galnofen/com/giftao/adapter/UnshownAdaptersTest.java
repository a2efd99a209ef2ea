/*
 * Checks adapters directly, with a bare Activity as their Context and maps built by Answer.params
 * as their rows. A group whose product and strategy lists are both empty must still count one row,
 * its heading. A recycled row must not keep the photo URL of the row it was built for.
 */
package app.galnofen.com.giftao.adapter;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import app.galnofen.com.giftao.R;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adapters that no screen shows today. */
@RunWith(RobolectricTestRunner.class)
public class UnshownAdaptersTest {
    @Test
    public void aGroupWithoutItemsShowsItsHeadingAndARowWithoutAPhotoDropsTheOldOne() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Map<String, Object>> groups = Arrays.<Map<String, Object>>asList(params("name", "g", "products", new ArrayList<Object>(), "strategys", new ArrayList<Object>()));
        // Both adapters get the same group map, with empty "products" and "strategys" lists, so
        // the single row counted can only be the group's heading.
        assertEquals(1, new UsersTaoProductItemAdapter(a, groups, "", 0).getCount());
        assertEquals(1, new UsersTaoStrategyItemAdapter(a, groups, "", 0).getCount());

        RaiseProductAdapter raise = new RaiseProductAdapter(a, Arrays.<Map<String, Object>>asList(params("photo", "/p.png", "name", "n", "price", "1", "createtime", "t"),
                params("name", "m", "price", "2", "createtime", "t")), "");
        // Row 0's view, which has a photo, is passed back as the convertView for row 1, which has
        // no "photo" key. The assertion therefore fails if the adapter leaves the earlier URL on
        // the reused image view.
        View row = raise.getView(1, raise.getView(0, null, null), null);
        assertNull(((NetworkImageView) row.findViewById(R.id.userfootprint_item_img)).getImageURL());
    }
}
