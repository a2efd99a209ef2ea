/*
 * Tests CommentsStrategyResponseUtil. A new user comments on strategy s4, the comment is found in
 * the listing, and an empty comment is refused. An unknown strategy and a refused address must
 * reach their own callbacks. Adding a comment always reports through the success callback, so a
 * refusal shows only in status and data.msg.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.params;
import static org.junit.Assert.assertEquals;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaobeanall.UserCommentBean;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentsStrategyResponseUtilTest {
    static {
        Screens.server();
    }

    private final CommentsStrategyResponseUtil util = CommentsStrategyResponseUtil.getCommentsStrategyResponseUtil();

    private SuccessOrFiledBean add(HashMap<String, Object> params) {
        Answer answer = new Answer();
        // The add callback is awaited inside this helper, so callers get the bean directly.
        util.GetStragetAddComment(null, BaseData.getStrategyAddComment, params, answer);
        return answer.await("success");
    }

    private Answer comments(String url, String id) {
        Answer answer = new Answer();
        util.GetStrategyComment(null, url, params("id", id, "pageIndex", 1, "pageSize", "8"), answer);
        return answer;
    }

    @Test
    public void aCommentIsListedWithItsAuthorAndAnEmptyOneIsRefused() throws Exception {
        String uid = Answer.newUser();
        // The content is URL-encoded before sending. The listing must return it decoded, as
        // checked when the test compares the content.
        assertEquals("true", add(params("id", "s4", "uid", uid, "content", URLEncoder.encode("很实用 推荐", "UTF-8"))).status);
        UserCommentBean listed = comments(BaseData.getStrategyComment, "s4").await("getCommentSuccess");
        UserCommentBean.Data mine = null;
        for (List<UserCommentBean.Data> group : listed.data) {
            // Scans every group and keeps the last one whose first entry is this user's. If none
            // matches, mine stays null, and the content check throws NullPointerException.
            mine = group.get(0).uid.equals(uid) ? group.get(0) : mine;
        }
        assertEquals("很实用 推荐", mine.content);
        // A new user's nickname is expected to be this fixed prefix followed by the uid.
        assertEquals("用户" + uid, mine.nickname);

        // An empty comment still reaches success, with status "false" and msg
        // "empty_args_content".
        SuccessOrFiledBean empty = add(params("id", "s4", "uid", uid, "content", ""));
        assertEquals("false", empty.status);
        assertEquals("empty_args_content", empty.data.msg);
    }

    @Test
    public void anUnknownStrategyAndNoServerReachTheirCallbacks() throws Exception {
        comments(BaseData.getStrategyComment, "s9").await("getCommentNotMessage");
        comments(Answer.refused("/StrategyInfo/GetStrategyComment?"), "s1").await("getCommentFiled");
    }
}
