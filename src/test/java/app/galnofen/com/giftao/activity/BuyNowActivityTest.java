/*
 * Follows a product from a search result to its buy page. A SearchProductAdapter bound to one
 * product map builds row 0 and its image is tapped. The intent this starts in the host activity is
 * used to build BuyNowActivity. The test checks that the web view loaded the product's pushLink
 * and that the back text finishes the screen.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.adapter.SearchProductAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyNowActivityTest {

    @Test
    public void searchResultProductTapOpensItsBuyPage() {
        // A bare Activity is enough here; the adapter receives it as its first and third argument,
        // and the started intent is read back from this activity's shadow.
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> product = new HashMap<String, Object>();
        product.put("id", "p1");
        product.put("name", "Mug");
        product.put("photo", "/files/mug.png");
        product.put("shareUrl", "http://127.0.0.1:9/share/p1");
        // pushLink is the address the buy page is expected to load; it is compared verbatim with
        // the web view's last URL below.
        product.put("pushLink", "http://127.0.0.1:9/buy/p1");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(product);
        SearchProductAdapter adapter = new SearchProductAdapter(search, "http://127.0.0.1:9", search);
        adapter.setSearchProductBean(list);

        // The FrameLayout only serves as the parent for inflation; the tap lands on
        // hotproduct_imgvs of the freshly inflated row.
        adapter.getView(0, null, new FrameLayout(search)).findViewById(R.id.hotproduct_imgvs).performClick();

        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(BuyNowActivity.class.getName(), intent.getComponent().getClassName());
        BuyNowActivity buyNow = Robolectric.buildActivity(BuyNowActivity.class, intent).setup().get();
        WebView webView = (WebView) buyNow.findViewById(R.id.buy_now_webview);
        // Robolectric's web view shadow records the URL given to loadUrl without fetching it, so
        // only the string is compared.
        assertEquals("http://127.0.0.1:9/buy/p1", shadowOf(webView).getLastLoadedUrl());

        buyNow.findViewById(R.id.buy_now_back_tv).performClick();
        assertTrue(buyNow.isFinishing());
    }
}
