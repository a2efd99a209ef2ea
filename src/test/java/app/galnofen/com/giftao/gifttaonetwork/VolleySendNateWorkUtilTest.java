/*
 * Tests the generic Volley helper and HttpUtils for wish lists, following a friend, and posting
 * with an uploaded photo. Most Volley calls arrive under "getVolleySuccess" as a JSONObject, and
 * ResolutionJson.setStatus reads that response's status as a boolean. HttpUtils.main is used for
 * the friend list and the photo upload, and returns the response text. The photo test depends on
 * order: create the post, upload the photo, read the detail, then fetch the file.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.params;
import static app.galnofen.com.giftao.gifttaonetwork.Answer.parse;
import static app.galnofen.com.giftao.gifttaonetwork.Answer.strings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BBSFindSentTitleContentBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.FindInfoDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.MyWishListBean;
import app.galnofen.com.giftao.gifttaobeanall.WishListFriendBean;
import app.galnofen.com.giftao.tools.HttpUtils;
import app.galnofen.com.giftao.tools.ResolutionJson;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolleySendNateWorkUtilTest {
    static {
        Screens.server();
    }

    /**
     * Awaits "getVolleySuccess" for both accepted and refused answers. Callers check status
     * themselves.
     */
    private JSONObject send(String url, HashMap<String, Object> params) {
        Answer answer = new Answer();
        VolleySendNateWorkUtil.getVolleySendNateWorkUtil().getVolleySendNateWork(url, params, answer);
        return answer.await("getVolleySuccess");
    }

    @Test
    public void aWishListComesInPages() throws Exception {
        JSONObject first = send(BaseData.getMyWishIndex, params("uid", "1", "pageIndex", 1, "pageSize", 10));
        // Page 1 with size 10 returns both wishes of user "1". Page 2 is therefore empty and
        // reports status false.
        assertTrue(ResolutionJson.setStatus(first.toString()));
        MyWishListBean wishes = parse(first, MyWishListBean.class);
        assertEquals(2, wishes.getData().size());
        assertEquals("拍立得相机", wishes.getData().get(0).getName());
        assertEquals("想要很久了", wishes.getData().get(0).getNote());
        assertEquals(1, wishes.getData().get(0).getIsShare());
        assertFalse(ResolutionJson.setStatus(send(BaseData.getMyWishIndex, params("uid", "1", "pageIndex", 2, "pageSize", 10)).toString()));

        Answer refused = new Answer();
        // Only a refused URL reaches "getVolleyFiled".
        VolleySendNateWorkUtil.getVolleySendNateWorkUtil().getVolleySendNateWork(Answer.refused("/MyWish/Index?"), params("uid", "1"), refused);
        refused.await("getVolleyFiled");
    }

    @Test
    public void aFollowedUserIsAFriendOnce() throws Exception {
        String uid = Answer.newUser();
        // The first follow of user "1" succeeds. Repeating it fails, so the friend list holds that
        // user only once.
        assertTrue(ResolutionJson.setStatus(send(BaseData.getMyWishFocus, params("fid", "1", "uid", uid)).toString()));
        assertFalse(ResolutionJson.setStatus(send(BaseData.getMyWishFocus, params("fid", "1", "uid", uid)).toString()));
        // HttpUtils.main takes a string map and returns the response text, which parse maps onto
        // WishListFriendBean.
        WishListFriendBean friends = parse(HttpUtils.main(BaseData.getMyWishGetFriendInfo, strings("uid", uid)), WishListFriendBean.class);
        assertEquals(1, friends.getData().size());
        assertEquals("小礼", friends.getData().get(0).getNickname());
    }

    @Test
    public void aPostGetsItsUploadedPhotoWhichTheServerServes() throws Exception {
        String uid = Answer.newUser();
        // The post is created first, because the photo upload needs its id.
        String id = parse(send(BaseData.getAddDiscoverinfoUrl, params("uid", uid, "title", URLEncoder.encode("分享", "UTF-8"),
                "content", URLEncoder.encode("我的心愿", "UTF-8"))), BBSFindSentTitleContentBean.class).getData().getId();
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // The photo is sent in MIME base64 under the post id.
        String uploaded = HttpUtils.main(BaseData.getAddDiscoverPhotoInfoUrl, strings("id", id, "photo", Base64.getMimeEncoder().encodeToString(photo)));
        assertTrue(ResolutionJson.setStatus(uploaded));

        FindInfoDetailBean post = parse(send(BaseData.getDiscoverInfoGetDetail, params("id", id)), FindInfoDetailBean.class);
        assertEquals("我的心愿", post.getData().getContent());
        assertEquals(1, post.getData().getImages().size());
        // The image URL in the detail is relative, so BaseData.url is put in front to fetch the
        // stored file.
        InputStream served = new URL(BaseData.url + post.getData().getImages().get(0).getUrl()).openStream();
        assertArrayEquals(photo, served.readAllBytes());
        served.close();
    }
}
