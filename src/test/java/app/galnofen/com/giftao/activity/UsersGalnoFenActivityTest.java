/*
 * Robolectric tests of the two-tab screen for liked strategies and liked products. The likes field
 * holds the screen's controller for close, which destroys it, cancels the s2 and p3 likes for
 * whichever user the test used, and clears the id. Every test must therefore assign likes first.
 * One test likes s2 and p3 and opens each tab's item, then feeds the fragments groups that lack
 * lists. pages checks paging through a failed and then a working request, and a recreated screen
 * must return to its first tab.
 */
package app.galnofen.com.giftao.activity;

import static app.galnofen.com.giftao.fragment.SingleProductFragmentTest.waitRows;
import static app.galnofen.com.giftao.gifttaonetwork.Answer.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.fragment.UsersTaoFragmentFactory;
import app.galnofen.com.giftao.fragment.UsersTaoGiftFragment;
import app.galnofen.com.giftao.fragment.UsersTaoStrategyFragment;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.UserTaoProductBean;
import app.galnofen.com.giftao.gifttaobeanall.UsersTaoStrategyBean;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;

import java.util.List;
import java.util.Map;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UsersGalnoFenActivityTest {
    static {
        Screens.server();
    }

    private ActivityController<UsersGalnoFenActivity> likes;

    @After
    public void close() {
        // The activity object is still read after destroy, only to get the user id for the cancel
        // requests.
        likes.destroy();
        // Like counts are shared by all users: take these back for the tests that read the counts.
        HttpUtils.main(BaseData.getStrategyCancelEngoy, strings("uid", GetUserInfo.getUserId(likes.get()), "id", "s2"));
        HttpUtils.main(BaseData.getProductCancelEnjoy, strings("uid", GetUserInfo.getUserId(likes.get()), "id", "p3"));
        GetUserInfo.setUserId(null);
    }

    /** Taps the first item of the first row's strip (the strip starts with the row's heading). */
    private static void tapFirstItem(ListView list, int strip) {
        ((ViewGroup) list.getChildAt(0).findViewById(strip)).getChildAt(1).performClick();
    }

    @Test
    public void bothTabsListWhatTheUserLikedAndOpenIt() throws Exception {
        String uid = Answer.newUser();
        HttpUtils.main(BaseData.getStrategyAddEngoy, strings("uid", uid, "id", "s2"));
        HttpUtils.main(BaseData.getProductAddEnjoy, strings("uid", uid, "id", "p3"));
        GetUserInfo.setUserId(uid);
        likes = Robolectric.buildActivity(UsersGalnoFenActivity.class, new Intent()).setup();
        UsersGalnoFenActivity screen = likes.get();

        ListView strategies = (ListView) screen.findViewById(R.id.usertao_strategy_lv);
        waitRows(strategies, 1);
        // A strategy without a photo or a share link opens all the same.
        Map<?, ?> liked = (Map<?, ?>) ((List<?>) ((Map<?, ?>) strategies.getItemAtPosition(0)).get("strategys")).get(0);
        liked.remove("photo");
        liked.remove("shareUrl");
        tapFirstItem(strategies, R.id.horizontial_strategy_ll);
        Intent strategy = shadowOf(screen).getNextStartedActivity();
        assertEquals(StrategyInfoDetailActivity.class.getName(), strategy.getComponent().getClassName());
        assertEquals("s2", strategy.getStringExtra("id"));
        // A missing photo reaches the detail screen as an empty string.
        assertEquals("", strategy.getStringExtra("photo"));

        ((ViewGroup) screen.findViewById(R.id.usertao_fix_tabs)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView products = (ListView) screen.findViewById(R.id.usertao_gift_lv);
        // Exactly one group is laid out, matching the single product the user liked.
        Screens.waitFor(() -> products.getChildCount() == 1);
        assertFalse(strategies.isShown());
        tapFirstItem(products, R.id.horizontial_product_ll);
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuyNowActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p3", product.getStringExtra("id"));
        // The product's link passed to BuyNowActivity must match ProductDetailActivityTest.link
        // for p3.
        assertEquals(ProductDetailActivityTest.link("p3"), product.getStringExtra("url"));

        // A group without a list, after a group with one, shows none.
        ((UsersTaoStrategyFragment) UsersTaoFragmentFactory.getFragmentFactory().getFragmentByIndex(0)).userStrategySuccess(
                Answer.parse("{data:[{name:'a',strategys:[]},{name:'b'}]}", UsersTaoStrategyBean.class));
        ((UsersTaoGiftFragment) UsersTaoFragmentFactory.getFragmentFactory().getFragmentByIndex(1)).userProductSuccess(
                Answer.parse("{status:'true',data:[{name:'a',products:[]},{name:'b'}]}", UserTaoProductBean.class));
        // The row at position 2 must hold no list value, so no list is carried into a group that
        // has none.
        assertNull(((Map<?, ?>) strategies.getItemAtPosition(2)).get("strategys"));
        assertNull(((Map<?, ?>) products.getItemAtPosition(2)).get("products"));
    }

    /**
     * Scrolled to its end while the server can't be reached, then again, the list shows the second
     * page's groups once each, after the first page's.
     */
    private static void pages(final ListView list, Runnable unreachable, Runnable reachable, String... names) throws Exception {
        // The first load must bring at least 8 groups before row 7 can be scrolled to.
        Screens.waitFor(() -> list.getCount() >= 8);
        // Swapping the static request URL before scrolling makes the next-page request fail, and
        // idling lets that attempt complete.
        unreachable.run();
        list.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        reachable.run();
        // Scrolling is repeated on every poll because only a new scroll retries the failed page;
        // the count must end exactly at names.length, so a group loaded twice keeps the wait from
        // passing.
        Screens.waitFor(() -> {
            list.setSelection(7);
            return list.getCount() == names.length;
        });
        for (int i = 0; i < names.length; i++) {
            // Groups must keep server order, the first page's and then the second page's.
            assertEquals(names[i], ((Map<?, ?>) list.getItemAtPosition(i)).get("name"));
        }
    }

    @Test
    public void bothTabsPageAndTheScreenOpensAgainOnEither() throws Exception {
        // User "4" is expected to have 9 strategy groups and 10 product groups on the server,
        // enough for two pages on each tab.
        GetUserInfo.setUserId("4");
        // The original URLs are kept in locals so the lambdas can put the static fields back after
        // the refused load.
        String strategy = BaseData.getEnjoyStrategy, product = BaseData.getEnjoyProduct, refused = Answer.refused("/UserInfo/?");
        for (int visit = 0; visit < 2; visit++) {
            if (visit == 1) {
                // The second visit destroys the first controller and builds a new screen, which
                // must page correctly again from scratch.
                likes.destroy();
            }
            likes = Robolectric.buildActivity(UsersGalnoFenActivity.class, new Intent()).setup();
            UsersGalnoFenActivity screen = likes.get();
            pages((ListView) screen.findViewById(R.id.usertao_strategy_lv), () -> BaseData.getEnjoyStrategy = refused,
                    () -> BaseData.getEnjoyStrategy = strategy, "周末小物1", "周末小物2", "周末小物3",
                    "周末小物4", "周末小物5", "周末小物6", "周末小物7", "周末小物8", "周末小物9");
            ((ViewGroup) screen.findViewById(R.id.usertao_fix_tabs)).getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            pages((ListView) screen.findViewById(R.id.usertao_gift_lv), () -> BaseData.getEnjoyProduct = refused,
                    () -> BaseData.getEnjoyProduct = product, "母亲节送什么", "第13期 周末小物", "第14期 周末小物",
                    "第15期 周末小物", "第16期 周末小物", "第17期 周末小物", "第18期 周末小物", "第19期 周末小物",
                    "第20期 周末小物", "第21期 周末小物");
        }
    }

    /** Left on the liked gifts and recreated (as on a rotation), the screen shows its first tab alone. */
    @Test
    public void aRecreatedScreenShowsOneTab() {
        GetUserInfo.setUserId("4");
        likes = Robolectric.buildActivity(UsersGalnoFenActivity.class, new Intent()).setup();
        ((ViewGroup) likes.get().findViewById(R.id.usertao_fix_tabs)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate rebuilds the activity from its saved state, as a rotation would, after the
        // products tab was chosen.
        likes.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the strategies list may be shown after recreation; the products list must be
        // hidden.
        assertTrue(likes.get().findViewById(R.id.usertao_strategy_lv).isShown());
        assertFalse(likes.get().findViewById(R.id.usertao_gift_lv).isShown());
    }

    @Test
    public void aUserWhoLikedNothingSeesTheEmptyPicture() throws Exception {
        GetUserInfo.setUserId(Answer.newUser());
        likes = Robolectric.buildActivity(UsersGalnoFenActivity.class, new Intent()).setup();
        final View empty = likes.get().findViewById(R.id.user_strategy_img);
        // A new user has liked nothing, so the empty picture must become visible; close still
        // sends the s2 and p3 cancels for this user.
        Screens.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
