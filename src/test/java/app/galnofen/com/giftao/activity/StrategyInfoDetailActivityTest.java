/*
 * Robolectric tests of a strategy's detail screen. open, which the comment tests also use, starts
 * MainActivity, waits for the home list, and taps the row whose map has the given id. It then
 * builds the detail screen from the started intent. The first test, with no user, checks the
 * header, the product rows and buying, and a separately built StrategyDetailAdapter holding eleven
 * products. It then checks a Weibo share and that a like with no user sends the user to log in.
 * The second test checks that a like and its cancel change the count at once and reach the server.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.adapter.StrategyDetailAdapter;
import app.galnofen.com.giftao.fragment.HomeWeekFragmentTest;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StrategyInfoDetailActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        GetUserInfo.setUserId(null);
    }

    /** Taps the strategy's row on the home tab and starts the detail screen it asks for. */
    static StrategyInfoDetailActivity open(String id) throws Exception {
        ActivityController<MainActivity> home = Screens.startMain();
        final ListView list = ((PullToRefreshListView) home.get().findViewById(R.id.week_lv)).getRefreshableView();
        // Positions 0 and 1 are never searched, so the list must hold at least one row beyond
        // them.
        Screens.waitFor(() -> list.getCount() > 2);
        for (int i = 2; i < list.getCount(); i++) {
            // Rows are maps compared by their "id" value; the loop does not stop at a match, and
            // only one started intent is taken afterwards.
            if (id.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("id"))) {
                list.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        return Robolectric.buildActivity(StrategyInfoDetailActivity.class, intent).setup().get();
    }

    /**
     * Package-visible so other tests in this package can read a text view the same way.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStrategyAndItsProductsAndSharesIt() throws Exception {
        // An empty id means no logged-in user, which the like at the end of the test relies on.
        GetUserInfo.setUserId("");
        final StrategyInfoDetailActivity detail = open("s3");
        assertEquals("生日礼物清单", text(detail, R.id.strategy_hread_name_tv));
        final ListView products = (ListView) detail.findViewById(R.id.layout_listview);
        Screens.waitFor(() -> products.getCount() == 4);
        // Position 2 is read through the list's own adapter; it is the row expected to show the
        // camera at 499.00, and tapping it must start BuyNowActivity for p4.
        View second = products.getAdapter().getView(2, null, products);
        assertEquals("拍立得相机", ((TextView) second.findViewById(R.id.strategyinfo_name_tv)).getText().toString());
        assertEquals("价格:499.00", ((TextView) second.findViewById(R.id.stratefyinfo_money_tv)).getText().toString());
        products.performItemClick(second, 2, 2);
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(BuyNowActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("p4", buy.getStringExtra("id"));
        // Past ten products the rows have no number badge; a product without a photo, on the first
        // row's view, has neither its picture nor a preview.
        List<Map<String, Object>> many = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 11; i++) {
            // Only the first of the eleven maps has a photo path; the other ten have none.
            many.add(Answer.params("photo", i == 0 ? "/files/product.png" : null));
        }
        StrategyDetailAdapter adapter = new StrategyDetailAdapter(detail, many, BaseData.url);
        adapter.setStrategyDetailBean(detail);
        // Position 10 is drawn into the view first made for position 0, so the adapter must clear
        // the badge background and the image URL that position 0 set.
        View eleventh = adapter.getView(10, adapter.getView(0, null, products), products);
        assertNull(eleventh.findViewById(R.id.strategyinfo_index_tv).getBackground());
        assertNull(((NetworkImageView) eleventh.findViewById(R.id.strategyinfo_photo_img)).getImageURL());
        // Tapping a photo that has no URL is only required not to throw.
        eleventh.findViewById(R.id.strategyinfo_photo_img).performClick();

        ShareSDK.stopSDK();
        detail.findViewById(R.id.strategy_fenxiang_img).performClick();
        // Item 0 of the share dialog is expected to be Sina Weibo, since the share is read back
        // from that platform.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        HashMap<String, Object> shared = ShareSDK.getPlatform(SinaWeibo.NAME).getLastShare().toMap();
        assertEquals("生日礼物清单", shared.get("title"));
        assertEquals("生日礼物清单", shared.get("text"));
        // The image and page links are the server paths prefixed with BaseData.url, and the page
        // link carries the strategy id s3.
        assertEquals(BaseData.url + "/files/strategy.png", shared.get("imageUrl"));
        assertEquals(BaseData.url + "/Share/Index?kind=strategies&id=s3", shared.get("url"));

        // No one is logged in: the like sends the user to log in and changes nothing.
        String likes = text(detail, R.id.strategy_collection_tv);
        detail.findViewById(R.id.strategys_detail_community).performClick();
        assertEquals(ThirdLoginInActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(likes, text(detail, R.id.strategy_collection_tv));
    }

    @Test
    public void aLikeAndItsCancelReachTheServer() throws Exception {
        final String uid = Answer.newUser();
        GetUserInfo.setUserId(uid);
        StrategyInfoDetailActivity detail = open("s4");
        // The count is parsed as an integer so the expected values can be derived; e.g. 5 must
        // become 6 after a like and 5 again after the cancel.
        int before = Integer.parseInt(text(detail, R.id.strategy_collection_tv));
        detail.findViewById(R.id.strategys_detail_community).performClick();
        // The count changes right after the tap, before the server confirms, while the server's
        // record is waited for separately.
        assertEquals(String.valueOf(before + 1), text(detail, R.id.strategy_collection_tv));
        // HomeWeekFragmentTest.served is expected to give 1 for this user and s4 after the like
        // and 0 after the cancel.
        Screens.waitFor(() -> HomeWeekFragmentTest.served("s4", uid) == 1);
        detail.findViewById(R.id.strategys_detail_community).performClick();
        assertEquals(String.valueOf(before), text(detail, R.id.strategy_collection_tv));
        Screens.waitFor(() -> HomeWeekFragmentTest.served("s4", uid) == 0);
    }
}
