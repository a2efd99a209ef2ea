/*
 * Tests the search helper with a keyword that matches and one that does not, and with a request
 * that cannot reach the server. Each of the three cases must land in its own callback.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.params;
import static org.junit.Assert.assertEquals;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SearchStrategyProductBean;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResponseUtilTest {
    static {
        Screens.server();
    }

    /**
     * The keyword is URL-encoded before sending. The helper returns the Answer so each test awaits
     * its own outcome.
     */
    private Answer search(String url, String key) throws Exception {
        Answer answer = new Answer();
        SearchResponseUtil.getSearchResponseUtil().getSearchReasponseInfo(null, url,
                params("uid", "1", "key", URLEncoder.encode(key, "UTF-8")), answer);
        return answer;
    }

    @Test
    public void aKeywordFindsTheProductsAndStrategiesThatNameIt() throws Exception {
        // "保温" should match exactly one product and one strategy, "s3".
        SearchStrategyProductBean found = search(BaseData.getSearchUrl, "保温").await("searchSuccess");
        assertEquals(1, found.data.products.size());
        assertEquals("保温杯", found.data.products.get(0).name);
        assertEquals(1, found.data.strategys.size());
        assertEquals("s3", found.data.strategys.get(0).id);
    }

    @Test
    public void nothingFoundAndNoServerReachTheirOwnCallbacks() throws Exception {
        // No match ends in "searchNotMessage", while a refused URL ends in "searchFiled".
        search(BaseData.getSearchUrl, "没有这种东西").await("searchNotMessage");
        search(Answer.refused("/StrategyInfo/Search?"), "保温").await("searchFiled");
    }
}
