/*
 * Tests CategoryFragmentAllResponseUtil against the server. It covers the header topics, the
 * category list with each category's topics, and a refused address. It also covers the strategies
 * listed under a topic, including an unknown topic, and the paged list of more topics, which
 * arrives as raw JSON and is parsed with Gson.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.params;
import static app.galnofen.com.giftao.gifttaonetwork.Answer.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.CartegoryMoreProjectBean;
import app.galnofen.com.giftao.gifttaobeanall.CategoryFragmentCategoryBean;
import app.galnofen.com.giftao.gifttaobeanall.HreadViewPagerBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyBean;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentAllResponseUtilTest {
    static {
        Screens.server();
    }

    private final CategoryFragmentAllResponseUtil util = CategoryFragmentAllResponseUtil.getCategoryFragmentAllResponseUtil();

    @Test
    public void headerTopicsAndCategoriesWithTheirTopics() throws Exception {
        Answer ads = new Answer();
        // Both the first argument and the parameter map are null here, so the request carries no
        // values.
        util.getCategoryHeaderViewPagerInfo(null, BaseData.getCategoryHreadViewPagerURl, null, ads);
        HreadViewPagerBean header = ads.await("adsSuccess");
        assertEquals(2, header.data.size());
        assertEquals("t1", header.data.get(0).topicInfoID);
        // The photo path is expected as stored, relative to the server, not as a full URL.
        assertEquals("/files/topic.png", header.data.get(0).topicPhoto);

        Answer categories = new Answer();
        util.getCategoryCategoryInfo(null, BaseData.getCategoryCategoryUrl, null, categories);
        CategoryFragmentCategoryBean all = categories.await("categorySuccess");
        assertEquals("节日", all.data.get(0).name);
        assertEquals("t1", all.data.get(0).topic.get(0).id);
        // The second category's first topic is t3, which shows each category carries its own topic
        // list.
        assertEquals("t3", all.data.get(1).topic.get(0).id);

        Answer refused = new Answer();
        util.getCategoryHeaderViewPagerInfo(null, Answer.refused("/TopicInfo/"), null, refused);
        refused.await("adsFiled");
    }

    @Test
    public void aTopicListsItsStrategiesAndAnUnknownTopicNone() {
        Answer answer = new Answer();
        // A page size of 10000 puts every strategy of topic t1 on one page, so the set below sees
        // them all.
        util.getCategoryDetailInfoByTopic(null, BaseData.getCategoryStrategyByIdUrl, params("id", "t1", "uid", "1", "pageIndex", 1, "pageSize", "10000"), answer);
        Set<String> ids = new HashSet<String>();
        for (StrategyBean.Data strategy : answer.<StrategyBean>await("strategySuccess").data) {
            ids.add(strategy.id);
        }
        // Comparing sets ignores order, but it still fails on any extra or missing strategy.
        assertEquals(new HashSet<String>(java.util.Arrays.asList("s1", "s2")), ids);

        Answer unknown = new Answer();
        util.getCategoryDetailInfoByTopic(null, BaseData.getCategoryStrategyByIdUrl, params("id", "t99", "uid", "1"), unknown);
        // An unknown topic reaches the no-message callback, not an empty success.
        unknown.await("strategyNotMessage");
    }

    @Test
    public void moreTopicsComeInPages() {
        Answer answer = new Answer();
        // Both paging values go as Integers. Page 1 of size 3 must hold three topics, starting
        // with t4.
        util.getCategoryProjectInfo(BaseData.getMoreProjectUrl, params("pageSize", 3, "pageIndex", 1), answer);
        CartegoryMoreProjectBean page = parse(answer.await("projectSuccess"), CartegoryMoreProjectBean.class);
        assertTrue(page.isStatus());
        assertEquals(3, page.getData().size());
        assertEquals("t4", page.getData().get(0).getTopicInfoID());
    }
}
