/*
 * Tests the strategy-detail helper for product lists, a strategy fetched by id, collecting and
 * uncollecting, and comment replies. Helpers either await a fixed callback or return the Answer so
 * the test can choose one. The collect test is ordered: the flag read after each change must match
 * that change.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.params;
import static app.galnofen.com.giftao.gifttaonetwork.Answer.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.JPushGetStrategyDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyCommentBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyInfoDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyDetailResponUtilTest {
    static {
        Screens.server();
    }

    private final StrategyDetailResponUtil util = StrategyDetailResponUtil.getStrategyInfoDetailResponUtil();

    /**
     * Sends a fixed device id and type "2" along with the strategy id. The caller awaits success,
     * no-message or failure.
     */
    private Answer detail(String url, String id) {
        Answer answer = new Answer();
        util.getStrategyInfoDetailPrducts(null, url, params("id", id, "dvid", "device", "dvType", "2"), answer);
        return answer;
    }

    /**
     * Reads the user's isEnjoy and isCollect flags for a strategy. This is how the collect test
     * checks each change.
     */
    private JPushGetStrategyDetailBean byId(String id, String uid) {
        Answer answer = new Answer();
        util.getJPushStrategyInfoDetail(BaseData.getStrategyByID, params("id", id, "uid", uid), answer);
        return answer.await("successJpushGetStrategy");
    }

    /**
     * Add and cancel share this helper and differ only in URL. Both always act on strategy "s4".
     */
    private SuccessOrFiledBean collect(String url, String uid) {
        Answer answer = new Answer();
        util.getStrateyCollect(null, url, params("id", "s4", "uid", uid), answer);
        return answer.await("success");
    }

    @Test
    public void theDetailListsTheStrategysProducts() throws Exception {
        StrategyInfoDetailBean products = detail(BaseData.getStrateInfoDetailUrl, "s1").await("strategyDetailSuccess");
        assertEquals(2, products.data.size());
        assertEquals("p1", products.data.get(0).id);
        // Price comes back as a string with two decimals, "99.00".
        assertEquals("99.00", products.data.get(0).price);
        // An unknown id ends in the no-message callback, and a refused URL in the failure
        // callback.
        detail(BaseData.getStrateInfoDetailUrl, "s9").await("strategyDetailNotMessage");
        detail(Answer.refused("/StrategyInfo/GetStrategyInfoDetail?"), "s1").await("strategyDetailFiled");
    }

    @Test
    public void aPushedStrategyCarriesItsProductsAndTheUsersFlags() {
        JPushGetStrategyDetailBean pushed = byId("s1", "1");
        assertEquals("母亲节送什么", pushed.data.name);
        // Fixture user "1" has already enjoyed "s1", so isEnjoy is 1.
        assertEquals(1, pushed.data.isEnjoy);
        assertEquals(2, pushed.data.product.size());
    }

    @Test
    public void aCollectShowsInTheDetailUntilCancelled() throws Exception {
        String uid = Answer.newUser();
        assertEquals("true", collect(BaseData.getStrategyAddCollect, uid).status);
        assertEquals(1, byId("s4", uid).data.isCollect);
        assertEquals("true", collect(BaseData.getStrategyCancelCollect, uid).status);
        assertEquals(0, byId("s4", uid).data.isCollect);
        // Cancelling a second time, when nothing is collected, gives status "false".
        assertEquals("false", collect(BaseData.getStrategyCancelCollect, uid).status);
    }

    @Test
    public void aReplyIsListedInTheGroupOfTheCommentItAnswers() throws Exception {
        String uid = Answer.newUser();
        Answer added = new Answer();
        util.GetAddStrategyComment(null, BaseData.getStrategyAddComment, strings("id", "s1", "uid", uid, "rcid", "k1",
                "ruid", "2", "content", URLEncoder.encode("同感 +1", "UTF-8")), added);
        assertEquals("true", added.<SuccessOrFiledBean>await("success").status);

        Answer listed = new Answer();
        util.getStrateyComment(BaseData.getStrategyComment, params("id", "s1", "pageIndex", 1, "pageSize", "8"), listed);
        StrategyCommentBean.Data reply = null;
        // Each group's first entry is the comment that the rest answer. The loop keeps the entry
        // by this user inside the group headed by "k1".
        for (List<StrategyCommentBean.Data> group : listed.<StrategyCommentBean>await("getStrategyConmmentSuccess").data) {
            for (StrategyCommentBean.Data comment : group) {
                if (group.get(0).id.equals("k1") && uid.equals(comment.uid)) {
                    reply = comment;
                }
            }
        }
        assertNotNull(reply);
        assertEquals("同感 +1", reply.content);
        // renickname is expected to be the nickname of the user the reply answered.
        assertEquals("阿淘", reply.renickname);

        Answer failed = new Answer();
        util.getStrateyComment(Answer.refused("/StrategyInfo/GetStrategyComment?"), params("id", "s1"), failed);
        // This method's failure path ends in "strategyDetailNotMessage", not in a separate failure
        // callback.
        failed.await("strategyDetailNotMessage");
    }
}
