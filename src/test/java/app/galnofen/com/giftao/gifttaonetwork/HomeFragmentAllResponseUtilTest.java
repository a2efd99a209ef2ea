/*
 * Tests HomeFragmentAllResponseUtil. It covers the weekly strategies (order, paging past the end,
 * refused address) and the hot gifts (sorted by enjoy count). It also runs the add and cancel
 * sequence for a strategy enjoy, and reads the shop list and a page of one shop's products. The
 * shop replies come as raw JSON through projectSuccess and are parsed with Gson. The enjoy test
 * uses a new user, so its flags start clear on every run.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.params;
import static app.galnofen.com.giftao.gifttaonetwork.Answer.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.BussProDeaitlBean;
import app.galnofen.com.giftao.gifttaobeanall.HoldProductBean;
import app.galnofen.com.giftao.gifttaobeanall.ProductBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentAllResponseUtilTest {
    static {
        Screens.server();
    }

    private final HomeFragmentAllResponseUtil util = HomeFragmentAllResponseUtil.getHomeFragmentAllNetworkManager();

    private Answer weekly(String url, HashMap<String, Object> params) {
        Answer answer = new Answer();
        util.getHomeWeeklyRecommendStrategyInfo(null, url, params, answer);
        return answer;
    }

    private SuccessOrFiledBean enjoy(String url, String id, String uid) {
        Answer answer = new Answer();
        // The same helper serves both the add and cancel URLs, because both report through the
        // success callback.
        util.getHomeCollect(null, url, params("id", id, "uid", uid), answer);
        return answer.await("success");
    }

    @Test
    public void weeklyStrategiesComeNewestFirstPageByPageUntilNoneAreLeft() throws Exception {
        StrategyBean page = weekly(BaseData.getHomeWeekStrategyUrl, params("uid", "1", "pageIndex", 1, "pageSize", "2")).await("strategySuccess");
        assertEquals(2, page.data.size());
        // compareTo > 0 means the first entry sorts after the second, so the newer strategy comes
        // first.
        assertTrue(page.data.get(0).createtime.compareTo(page.data.get(1).createtime) > 0);
        // Unlike the BBS theme list, a page past the end here is a success with an empty list, not
        // the no-message callback.
        assertEquals(0, weekly(BaseData.getHomeWeekStrategyUrl, params("uid", "1", "pageIndex", 99, "pageSize", "2")).<StrategyBean>await("strategySuccess").data.size());
        weekly(Answer.refused("/StrategyInfo/?"), params("uid", "1")).await("strategyFail");
    }

    @Test
    public void hotGiftsComeMostEnjoyedFirstWithTheUsersOwnFlag() {
        Answer answer = new Answer();
        // id "2" is the user whose enjoy flags come back with the gifts.
        util.getHomeHotGiftInfo(null, BaseData.getHotProducturl, params("pageIndex", 1, "pageSize", "6", "id", "2"), answer);
        ProductBean hot = answer.<ProductBean>await("giftSuccess");
        for (int i = 1; i < hot.data.size(); i++) {
            // Equal enjoy counts are allowed next to each other; only an increase fails.
            assertTrue(hot.data.get(i - 1).enjoys >= hot.data.get(i).enjoys);
        }
        assertEquals("p1", hot.data.get(0).id);
        // User 2 is expected to have enjoyed p1, the top gift.
        assertEquals(1, hot.data.get(0).isEnjoy);
    }

    @Test
    public void anEnjoyIsRememberedAndARepeatOrAStrayCancelIsRefused() throws Exception {
        String uid = Answer.newUser();
        assertEquals("true", enjoy(BaseData.getStrategyAddEngoy, "s2", uid).status);
        StrategyBean all = weekly(BaseData.getHomeWeekStrategyUrl, params("uid", uid)).await("strategySuccess");
        for (StrategyBean.Data strategy : all.data) {
            // For the new user, only s2 may carry the flag; every other listed strategy must show
            // 0.
            assertEquals(strategy.id.equals("s2") ? 1 : 0, strategy.isEnjoy);
        }
        // The order matters. Add succeeds, a repeat add is refused, cancel succeeds, a second
        // cancel is refused, and an unknown uid is refused.
        SuccessOrFiledBean again = enjoy(BaseData.getStrategyAddEngoy, "s2", uid);
        assertEquals("false", again.status);
        assertEquals("exist_enjoy", again.data.msg);
        assertEquals("true", enjoy(BaseData.getStrategyCancelEngoy, "s2", uid).status);
        // Only the message is checked for the second cancel and the unknown user, not the status.
        assertEquals("not_exist_enjoy", enjoy(BaseData.getStrategyCancelEngoy, "s2", uid).data.msg);
        assertEquals("not_exist_user", enjoy(BaseData.getStrategyAddEngoy, "s2", "no-such-user").data.msg);
    }

    @Test
    public void shopsAndAPageOfAShopsProductsAreRead() {
        Answer shops = new Answer();
        util.getHomeHoldProductInfo(BaseData.getBusinessInfo, params("pageIndex", 1, "pageSize", "10", "uid", "1"), shops);
        HoldProductBean list = parse(shops.await("projectSuccess"), HoldProductBean.class);
        assertEquals("b1", list.getData().get(0).getId());
        assertEquals(2, list.getData().get(0).getProducts().size());
        // Shop b1 is expected to be enjoyed by user 1.
        assertEquals(1, list.getData().get(0).getIsEnjoy());

        Answer shop = new Answer();
        // Page 2 with size 1 selects the second of b1's products on its own.
        util.getBussProDeaitl(BaseData.getBusinessInfoGetComment, params("id", "b1", "pageIndex", 2, "pageSize", "1", "uid", "1"), shop);
        BussProDeaitlBean detail = parse(shop.await("projectSuccess"), BussProDeaitlBean.class);
        assertEquals("花语小铺", detail.getData().getName());
        assertEquals(1, detail.getData().getProducts().size());
        assertEquals("干花束", detail.getData().getProducts().get(0).getName());
    }
}
