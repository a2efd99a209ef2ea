/*
 * Checks MyWishListActivity for user "1": a failed page is asked for again, and a wish is shared
 * to Wechat or posted with its photo to the community. Server addresses in BaseData are swapped
 * for refused ones inside try/finally blocks to force failures, and posts made on the seeded user
 * are deleted again afterwards. asked lists the queued request URLs, and newestPost reads back
 * what the server holds.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWishListActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        // Clears the cached id and nickname after each test.
        GetUserInfo.setUserId(null);
        GetUserInfo.setNickName(null);
    }

    /** The newest post in the community's list, as the server then holds it. */
    private static JSONObject newestPost() throws Exception {
        // A page of size 1 at index 1 holds only the newest post, which is the first element of
        // "data".
        String answer = HttpUtils.main(BaseData.getDiscoverInfoUrl, Answer.strings("pageIndex", "1", "pageSize", "1"));
        return new JSONObject(answer).getJSONArray("data").getJSONObject(0);
    }

    /** The addresses of the requests the app's queue holds. */
    static String asked() {
        final StringBuilder urls = new StringBuilder();
        // The filter returns false for every request, so cancelAll cancels nothing. It only walks
        // the queue and collects each URL, separated by spaces.
        AppController.getInstance().getRequestQueue().cancelAll(request -> {
            urls.append(request.getUrl()).append(' ');
            return false;
        });
        return urls.toString();
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        GetUserInfo.setUserId("1");
        MyWishListActivity mine = Robolectric.buildActivity(MyWishListActivity.class, new Intent().putExtra("Tag", "mySelf")).setup().get();
        final ListView wishes = ((PullToRefreshListView) mine.findViewById(R.id.my_wish_pull_lv)).getRefreshableView();
        // User "1" is expected to show exactly four rows once loaded.
        Screens.waitFor(() -> wishes.getCount() == 4);
        String address = BaseData.getMyWishIndex;
        // The swap is undone in finally, so a failed wait cannot leave the refused address in
        // place for later tests.
        BaseData.getMyWishIndex = Answer.refused("/MyWish/Index?");
        try {
            mine.onPullUpToRefresh(null);
            RaisePersonOrderActivityTest.waitForToast("发送失败，请检查网络连接!");
        } finally {
            BaseData.getMyWishIndex = address;
        }
        mine.onPullUpToRefresh(null);
        // After the failure, the next pull still asks for page 2 instead of moving on to page 3.
        assertTrue(asked().contains("pageIndex=2"));
    }

    @Test
    public void ownWishSharesAndIsPostedWithItsPhotoToTheCommunity() throws Exception {
        GetUserInfo.setUserId("1");
        Intent intent = new Intent().putExtra("Tag", "mySelf");
        MyWishListActivity mine = Robolectric.buildActivity(MyWishListActivity.class, intent).setup().get();
        final ListView wishes = ((PullToRefreshListView) mine.findViewById(R.id.my_wish_pull_lv)).getRefreshableView();
        Screens.waitFor(() -> wishes.getCount() == 4);

        // Tapping row 2 opens the wish dialog, which shows the wish's text.
        WishListActivityTest.tap(wishes, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("想要很久了", ((TextView) dialog.findViewById(R.id.wish_dialog_product_name_tv)).getText().toString());

        dialog.findViewById(R.id.wish_dialog_fengxiang_img).performClick();
        // The share icon closes the dialog first. Then item 1 of the platform list is picked, and
        // its share is read back from Wechat.
        assertFalse(dialog.isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Map<String, Object> shared = ShareSDK.getPlatform(Wechat.NAME).getLastShare().toMap();
        assertEquals("拍立得相机", shared.get("title"));
        // The image and page links are built on BaseData.url, with the product id p4 in the page
        // link.
        assertEquals(BaseData.url + "/files/product.png", shared.get("imageUrl"));
        assertEquals(BaseData.url + "/Share/Index?kind=products&id=p4", shared.get("url"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        WishListActivityTest.tap(wishes, 2);
        // Tapping row 2 again reuses the dialog reference from the first tap for the community
        // icon.
        dialog.findViewById(R.id.wish_dialog_shequ_img).performClick();
        Screens.waitFor(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        JSONObject post = newestPost();
        assertEquals("1", post.getString("uid"));
        assertEquals("拍立得相机", post.getString("title"));
        assertEquals("想要很久了", post.getString("content"));
        JSONArray images = post.getJSONArray("images");
        assertEquals(1, images.length());
        // The wish's photo is uploaded with the post and stored under "/files/up/".
        assertTrue(images.getJSONObject(0).getString("url").startsWith("/files/up/"));
        // The seeded user's post is taken away again: other tests read that user's posts.
        HttpUtils.main(BaseData.getDeleteDiscover, Answer.strings("uid", "1", "id", post.getString("id")));

        // The next wish's photo can't be fetched: its post goes up without the last one's photo.
        String address = BaseData.url;
        // A refused BaseData.url makes the photo fetch fail. The address is restored in finally,
        // like getMyWishIndex above.
        BaseData.url = Answer.refused("");
        try {
            WishListActivityTest.tap(wishes, 3);
            dialog.findViewById(R.id.wish_dialog_shequ_img).performClick();
            Screens.waitFor(() -> "图为空！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            BaseData.url = address;
        }
        post = newestPost();
        assertEquals(0, post.getJSONArray("images").length());
        // The second post is removed too, keeping user "1"'s posts as the other tests expect.
        HttpUtils.main(BaseData.getDeleteDiscover, Answer.strings("uid", "1", "id", post.getString("id")));
    }
}
