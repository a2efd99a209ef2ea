/*
 * Drives the raise-money order detail screen under Robolectric. Each test reaches it as a user
 * would: it taps a row of a raise-money list and builds the activity from the intent that tap
 * started. fromRaiseMoney then polls until the payer list has an adapter and the product name is
 * filled. The unpaid-order test makes its own user and order through HttpUtils, then edits the
 * receiver, shares the order and deletes it. detail() reads the order back from the server to
 * confirm what the screen sent. Both tests set a user id, and logOut clears it after each test.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RaiseOrderDetailInfoActivityTest {
    static {
        // Runs once when the class loads, before any test in it.
        Screens.server();
    }

    @After
    public void logOut() {
        // The user id is set statically, so without this reset the next test would start logged
        // in.
        GetUserInfo.setUserId(null);
    }

    /** The detail of the first order on the raise money tab "in progress" or "ended". */
    static ActivityController<RaiseOrderDetailInfoActivity> fromRaiseMoney(int list) throws Exception {
        RaiseMoneyActivity raise = RaiseMoneyActivityTest.open();
        // A null view and position 1 fire the list's item-click listener as a tap on that row
        // would; the same position is used as the first order in RaisePersonOrderActivityTest.
        RaiseMoneyActivityTest.list(raise, list).performItemClick(null, 1, 0);
        // Pops the intent the click started, so the detail screen gets the same extras the list
        // put in it.
        Intent intent = shadowOf(raise).getNextStartedActivity();
        final ActivityController<RaiseOrderDetailInfoActivity> controller = Robolectric.buildActivity(RaiseOrderDetailInfoActivity.class, intent).setup();
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView payers = (ListView) controller.get().findViewById(R.id.payinfolv);
                // Both conditions are needed: the product name is checked so the text() lookups
                // below read loaded fields and not empty ones.
                return payers.getAdapter() != null && text(controller.get(), R.id.order_detail_product_name_tv).length() > 0;
            }
        });
        return controller;
    }

    static String text(RaiseOrderDetailInfoActivity screen, int id) {
        // The lookup searches inside the payer ListView, so the field must be among that list's
        // child views; one outside it returns null and the cast call fails with
        // NullPointerException.
        return ((TextView) ((ListView) screen.findViewById(R.id.payinfolv)).findViewById(id)).getText().toString();
    }

    static JSONObject detail(String oid) throws Exception {
        // Sends the order id to the order-detail address and returns the "data" object of the JSON
        // reply; a reply without it throws JSONException.
        return new JSONObject(HttpUtils.main(BaseData.getOrderDetailInfo, Answer.strings("id", oid))).getJSONObject("data");
    }

    @Test
    public void unpaidOrderShowsEditsTheReceiverSharesAndIsDeleted() throws Exception {
        final String uid = Answer.newUser();
        // Creates a fresh user and one unpaid order for product p2 directly on the server, so
        // deleting it later leaves this user's raise list empty, which the final assertion checks.
        JSONObject added = new JSONObject(HttpUtils.main(BaseData.getConfindmationOrder, Answer.strings("uid", uid, "pid", "p2",
                "receiver", "A", "mobile", "13912345678", "address", "B"))).getJSONObject("data");
        final String oid = added.getString("oid");
        GetUserInfo.setUserId(uid);
        ActivityController<RaiseOrderDetailInfoActivity> controller = fromRaiseMoney(R.id.raise_more_porject_lv);
        RaiseOrderDetailInfoActivity screen = controller.get();
        assertEquals("保温杯", text(screen, R.id.order_detail_product_name_tv));
        assertEquals("订单号：" + added.getString("orderNum"), text(screen, R.id.order_detail_ordernumber_tv));
        // A new order has no payers yet, so this toast is expected as soon as the screen loads.
        assertTrue(ShadowToast.showedToast("还没有小伙伴帮你付款哦！"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.raiseorderdetailcance).getVisibility());

        View receiver = screen.findViewById(R.id.order_detail_info_rl);
        // The first tap hides the receiver block and the second shows it again, so it can be
        // tapped next.
        screen.findViewById(R.id.showaddressRl).performClick();
        assertEquals(View.GONE, receiver.getVisibility());
        screen.findViewById(R.id.showaddressRl).performClick();
        receiver.performClick();
        // enterAddress consumes the address-screen intent that tapping the receiver block started.
        RaisePersonOrderActivityTest.enterAddress(screen, "新收件人", "13812345678", "广州市三号路3号");
        // The change reaches the server asynchronously, so poll the order's detail until the new
        // receiver is stored.
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "新收件人".equals(detail(oid).getString("receiver"));
            }
        });
        // The address field is only checked after a pause and resume, so the test relies on the
        // screen refreshing on resume.
        controller.pause().resume();
        assertEquals("地址：广州市三号路3号", text(screen, R.id.order_detail_address_tv));

        screen.findViewById(R.id.raiseorderdetailadd).performClick();
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        // Exactly one share platform is offered; clicking it must share a url that ends with this
        // order's id.
        assertEquals(1, platforms.getListView().getCount());
        shadowOf(platforms).clickOnItem(0);
        assertTrue(ShareSDK.getPlatform(Wechat.NAME).getLastShare().toMap().get("url").toString().endsWith("orders&id=" + oid));

        // Deleting finishes the screen; the test waits for that before reopening the raise list.
        screen.findViewById(R.id.raiseorderdetailcance).performClick();
        final RaiseOrderDetailInfoActivity closing = screen;
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return closing.isFinishing();
            }
        });
        RaiseMoneyActivity raise = RaiseMoneyActivityTest.open();
        assertEquals(View.VISIBLE, raise.findViewById(R.id.raisewithoutproduct_tv).getVisibility());
    }

    @Test
    public void paidOrderListsWhoPaidAndCannotBeDeleted() throws Exception {
        // User id 1 is expected to own a first in-progress order that already has payments.
        GetUserInfo.setUserId("1");
        RaiseOrderDetailInfoActivity screen = fromRaiseMoney(R.id.raise_more_porject_lv).get();
        ListView payers = (ListView) screen.findViewById(R.id.payinfolv);
        assertEquals(2, payers.getAdapter().getCount());
        // Row 1 is bound fresh and must show the payer name and the amount with two decimals.
        View row = payers.getAdapter().getView(1, null, payers);
        assertEquals("阿淘", ((TextView) row.findViewById(R.id.buddy_payer)).getText().toString());
        assertEquals("支付金额 ：￥200.00", ((TextView) row.findViewById(R.id.buddy_total)).getText().toString());
        // An order with payments hides the delete button.
        assertEquals(View.GONE, screen.findViewById(R.id.raiseorderdetailcance).getVisibility());
    }
}
