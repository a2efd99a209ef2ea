/*
 * Opens ProductDetailActivity for server products and checks its photos, description, comments,
 * photo-detail WebView, like toggle, share and buy link, plus the empty-comment and logged-out
 * paths. open builds the same intent as the footprint list and waits until the product name is
 * filled, and waitToast polls for an exact toast. Each test logs in as a fresh user from
 * Answer.newUser, and logOut clears the id afterwards.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.adapter.ProductDetailExpendListViewAdapter;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;

import cn.sharesdk.framework.ShareSDK;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        GetUserInfo.setUserId(null);
    }

    /** The server's share (and buy) link of a product. */
    public static String link(String id) {
        // For example, link("p1") is BaseData.url + "/Share/Index?kind=products&id=p1". The tests
        // expect this same address for both share and buy.
        return BaseData.url + "/Share/Index?kind=products&id=" + id;
    }

    /** Opens the product as the footprint list opens it, and waits for its detail. */
    static ProductDetailActivity open(String id) throws Exception {
        return open(new Intent().putExtra("id", id).putExtra("shareUrl", link(id)));
    }

    static ProductDetailActivity open(Intent intent) throws Exception {
        final ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The name view is empty until the detail answer is in, so text there marks the screen as
        // loaded.
        Screens.waitFor(() -> ((TextView) detail.findViewById(R.id.productdetail_name)).length() > 0);
        return detail;
    }

    static void waitToast(final String text) throws Exception {
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theProductShowsItsPhotosCommentsAndLinksAndTakesACommentAndALike() throws Exception {
        // A new user starts with no like on p1, so the first like tap succeeds.
        GetUserInfo.setUserId(Answer.newUser());
        ProductDetailActivity detail = open("p1");
        assertEquals("温暖的晚上", ((TextView) detail.findViewById(R.id.productdetail_desc_tv)).getText().toString());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.productdetail_photo_viewpager)).getAdapter().getCount());
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.productdetail_expandlist);
        // Scrolling to the last row makes the list build the photo-detail group, whose WebView
        // loads getProductDetailPhotoDetail + "id=p1".
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        WebView photoDetail = (WebView) detail.findViewById(R.id.product_detail_photo_webview);
        assertEquals(BaseData.getProductDetailPhotoDetail + "id=p1", shadowOf(photoDetail).getLastLoadedUrl());
        // Collapsed and expanded again, the group shows the same page in its row; a new address is loaded into it.
        list.collapseGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        list.expandGroup(1);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The same WebView sits in the list again, two levels down.
        assertEquals(list, photoDetail.getParent().getParent());
        ((ProductDetailExpendListViewAdapter) list.getExpandableListAdapter()).setProductDetailExpendListViewNotfi(link("p2"));
        assertEquals(link("p2"), shadowOf(photoDetail).getLastLoadedUrl());

        final ExpandableListAdapter comments = list.getExpandableListAdapter();
        final int before = comments.getChildrenCount(0);
        detail.findViewById(R.id.productdetail_comment_btn).performClick();
        // nanoTime keeps the comment text unique, so the row read back is this one.
        String text = "送妈妈 " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.input_view_et_sendmessage)).setText(text);
        detail.findViewById(R.id.input_view_btn_send).performClick();
        Screens.waitFor(() -> comments.getChildrenCount(0) == before + 1);
        // The new comment becomes child 0 of group 0, so the newest comment is shown first.
        assertEquals(text, ((Map<?, ?>) comments.getChild(0, 0)).get("content"));

        detail.findViewById(R.id.productdetail_collection_img).performClick();
        waitToast("喜欢成功");
        // A second screen for p1 sees the like stored on the server, and its tap cancels it.
        open("p1").findViewById(R.id.productdetail_collection_img).performClick();
        waitToast("取消成功");

        detail.findViewById(R.id.product_detail_fenxiang_img).performClick();
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(platforms).clickOnItem(0);
        // The platform name is read from item 0 of the dialog's list, the same item clicked, to
        // find where the share went.
        String platform = (String) platforms.getListView().getAdapter().getItem(0);
        Map<String, Object> shared = ShareSDK.getPlatform(platform).getLastShare().toMap();
        assertEquals("香薰蜡烛", shared.get("title"));
        assertEquals(link("p1"), shared.get("url"));

        detail.findViewById(R.id.priduct_detail_buynew_img).performClick();
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(BuyNowActivity.class.getName(), buy.getComponent().getClassName());
        // The buy screen gets the product's share link as "url".
        assertEquals(link("p1"), buy.getStringExtra("url"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndNoOneLoggedInIsSentToLogIn() throws Exception {
        GetUserInfo.setUserId(Answer.newUser());
        ProductDetailActivity detail = open("p2");
        detail.findViewById(R.id.input_view_btn_send).performClick();
        // Sending with an empty input is refused with a toast.
        assertEquals("评论为空", ShadowToast.getTextOfLatestToast());

        GetUserInfo.setUserId(null);
        detail.findViewById(R.id.productdetail_collection_img).performClick();
        detail.findViewById(R.id.input_view_btn_send).performClick();
        // Each of the two taps starts one login screen, and each loop pass takes one intent off
        // the queue.
        for (int i = 0; i < 2; i++) {
            assertEquals(ThirdLoginInActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
