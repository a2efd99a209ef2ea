/*
 * Tests the community helper for a user's own posts, the posts they collected or commented on, and
 * deletion by owner only. Posts are compared by id through a small helper. The delete test first
 * creates a post through VolleySendNateWorkUtil, so it has one owned by a fresh user.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.params;
import static app.galnofen.com.giftao.gifttaonetwork.Answer.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BBSFindSentTitleContentBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.MyCommReleaseInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCommunityResponseUtilTest {
    static {
        Screens.server();
    }

    private final UserCommunityResponseUtil util = UserCommunityResponseUtil.getUserCommunityResponseUtil();

    /**
     * Collects post ids in list order, so assertions can compare plain lists.
     */
    private static List<String> ids(MyCommReleaseInfoBean posts) {
        List<String> ids = new ArrayList<String>();
        for (MyCommReleaseInfoBean.Data post : posts.data) {
            ids.add(post.id);
        }
        return ids;
    }

    /**
     * Returns the Answer unawaited. Callers expect "commReleSuccess", "commReleNotMessage" or
     * "commReleFiled".
     */
    private Answer released(String url, String uid) {
        Answer answer = new Answer();
        util.getUserReleaseInfo(null, url, params("uid", uid, "pageIndex", 1, "pageSize", "6"), answer);
        return answer;
    }

    private SuccessOrFiledBean delete(String uid, String id) {
        Answer answer = new Answer();
        util.getUserDeleteCollect(null, BaseData.getDeleteDiscover, params("uid", uid, "id", id), answer);
        return answer.await("success");
    }

    @Test
    public void myPostsAndThePostsICollectedOrCommentedOn() throws Exception {
        // Fixture user "1" has sent only "d3".
        assertEquals(Arrays.asList("d3"), ids(released(BaseData.getSendDiscover, "1").<MyCommReleaseInfoBean>await("commReleSuccess")));
        Answer about = new Answer();
        util.getUserCollectInfo(null, BaseData.getUserThemeInfo, params("uid", "1", "pageIndex", 1, "pageSize", "6"), about);
        List<String> aboutMe = ids(about.<MyCommReleaseInfoBean>await("commCollSuccess"));
        // The collected or commented list holds "d1" and "d2" but not "d3", the user's own post.
        assertTrue(aboutMe.containsAll(Arrays.asList("d1", "d2")));
        assertTrue(!aboutMe.contains("d3"));
        released(Answer.refused("/UserInfo/GetSendDiscoverInfo?"), "1").await("commReleFiled");
    }

    @Test
    public void onlyTheSenderDeletesAPost() throws Exception {
        String uid = Answer.newUser();
        Answer posted = new Answer();
        // The title and content are URL-encoded. The new post's id is read back from the response
        // data.
        VolleySendNateWorkUtil.getVolleySendNateWorkUtil().getVolleySendNateWork(BaseData.getAddDiscoverinfoUrl,
                params("uid", uid, "title", URLEncoder.encode("新帖", "UTF-8"), "content", URLEncoder.encode("内容", "UTF-8")), posted);
        String id = parse(posted.await("getVolleySuccess"), BBSFindSentTitleContentBean.class).getData().getId();
        // A fresh user's sent list holds exactly the one new post.
        assertEquals(Arrays.asList(id), ids(released(BaseData.getSendDiscover, uid).<MyCommReleaseInfoBean>await("commReleSuccess")));

        // Fixture user "2" is refused with "not_owner", and the post stays until its sender
        // deletes it.
        assertEquals("not_owner", delete("2", id).data.msg);
        assertEquals("true", delete(uid, id).status);
        // Once the only post is gone, the sent list ends in the no-message callback.
        released(BaseData.getSendDiscover, uid).await("commReleNotMessage");
    }
}
