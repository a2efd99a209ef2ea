/*
 * Checks BBSThemeInfoResponseUtil against the server. It covers a page of themes, a page past the
 * end, and a refused address. It also checks that adding and cancelling a theme focus report back
 * through the position-carrying success callback. The last test reads the replies to a theme
 * comment and a theme's detail. Each request gets a fresh Answer, and the test waits on it for the
 * named callback.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.params;
import static app.galnofen.com.giftao.gifttaonetwork.Answer.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BBSThemeInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.BBSUserCommentBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaobeanall.ThemeInfoDetailBean;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BBSThemeInfoResponseUtilTest {
    static {
        Screens.server();
    }

    /**
     * All the tests share the util instance the getter returns.
     */
    private final BBSThemeInfoResponseUtil util = BBSThemeInfoResponseUtil.getBbsThemeInfoResponseUtil();

    private Answer themes(String url, HashMap<String, Object> params) {
        Answer answer = new Answer();
        // Returns before any reply arrives; callers await on the Answer.
        util.getBBSThemeInfo(url, params, answer);
        return answer;
    }

    private Answer focus(String url, String uid) {
        Answer answer = new Answer();
        // Position 3 goes in with the request and must come back in Answer.position through the
        // two-argument success.
        util.getAddThemeFoucs(url, params("id", "m1", "uid", uid), answer, 3);
        return answer;
    }

    @Test
    public void themesComeWithPhotosAndTheUsersEnjoy() throws Exception {
        // pageIndex is sent as an Integer and pageSize as a String; params keeps both types.
        BBSThemeInfoBean page = themes(BaseData.getBBSThemeInfoUrl, params("uid", "1", "pageIndex", 1, "pageSize", "8")).await("getThemeInfoSuccess");
        assertTrue(page.isStatus());
        for (BBSThemeInfoBean.DataEntity theme : page.getData()) {
            // get(0) throws on a theme without images, which fails the test.
            assertFalse(theme.getImages().get(0).getThumb().isEmpty());
            // Only theme m2 is checked for user 1's enjoy flag and author.
            if (theme.getId().equals("m2")) {
                assertEquals(1, theme.getIsEnjoy());
                assertEquals("阿淘", theme.getNickname());
            }
        }
        // A page far past the data reaches the no-message callback, not a success with an empty
        // list.
        themes(BaseData.getBBSThemeInfoUrl, params("uid", "1", "pageIndex", 50, "pageSize", "8")).await("getThemeInfoNotMessage");
        themes(Answer.refused("/CustomProduct/Index?"), params("uid", "1")).await("getThemeInfoFiled");
    }

    @Test
    public void aFocusKeepsItsListPositionAndCannotBeRepeated() throws Exception {
        // A new user starts with no focus, so the first add succeeds on every run.
        String uid = Answer.newUser();
        Answer added = focus(BaseData.getAddThemeFocus, uid);
        assertEquals("true", added.<SuccessOrFiledBean>await("success").status);
        assertEquals(3, added.position);
        // A repeat add still arrives through success. Only data.msg, "exist_enjoy", marks it as
        // refused.
        assertEquals("exist_enjoy", focus(BaseData.getAddThemeFocus, uid).<SuccessOrFiledBean>await("success").data.msg);
        assertEquals("true", focus(BaseData.getCancelThemeFocus, uid).<SuccessOrFiledBean>await("success").status);
    }

    @Test
    public void theRepliesToAThemeCommentAndTheThemeItself() {
        Answer replies = new Answer();
        // The replies come back as a list of groups; the next line reads the first reply of the
        // first group.
        util.getThemeCommentComment(null, BaseData.getBBSThemeCommentComentUrl, params("id", "k5", "pageIndex", 1, "pageSize", "15"), replies);
        BBSUserCommentBean.DataEntity reply = replies.<BBSUserCommentBean>await("DetailCommentSuccess").getData().get(0).get(0);
        assertEquals("谢谢", reply.getContent());
        assertEquals("阿淘", reply.getRenickname());

        Answer none = new Answer();
        // A comment with no replies, sent without paging values, must reach the no-message
        // callback.
        util.getThemeCommentComment(null, BaseData.getBBSThemeCommentComentUrl, params("id", "k9"), none);
        none.await("DetailCommentNotMessage");

        Answer detail = new Answer();
        util.getThemeDetail(BaseData.getThemeInfoGetDetail, params("id", "m1"), detail);
        // The detail arrives as raw JSON through getProductData and is parsed into
        // ThemeInfoDetailBean here.
        ThemeInfoDetailBean theme = parse(detail.await("getProductData"), ThemeInfoDetailBean.class);
        assertEquals(2, detail.position);
        assertEquals("小礼", theme.getData().getNickname());
        assertEquals("手绘贺卡", theme.getData().getContent());
    }
}
