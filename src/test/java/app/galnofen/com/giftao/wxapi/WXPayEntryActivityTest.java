/*
 * Opens WXPayEntryActivity under Robolectric with a pay answer set through
 * WXAPIFactory.setPayAnswer, then waits for the result text. On an unpaid answer, back leaves the
 * screen. On a paid answer for a real order, back first asks for an address and only leaves once
 * one has been entered. After each test, reset restores the unpaid answer, no order id and no user
 * id.
 */
package app.galnofen.com.giftao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.activity.RaisePersonOrderActivityTest;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetAddressInfo;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;
import app.galnofen.com.giftao.tools.SavePhyStoreOid;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    static {
        Screens.server();
    }

    @After
    public void reset() {
        // The first test sets no answer of its own, so -2 gives the failed result it checks.
        WXAPIFactory.setPayAnswer(-2);
        SavePhyStoreOid.getSavePhyStoreOid().setOid(null);
        GetUserInfo.setUserId(null);
    }

    /** The screen as WeChat's pay answer brings the app back to it; waits for the result text. */
    private static ActivityController<WXPayEntryActivity> payResult() throws Exception {
        // The saved address is removed first, so each screen starts without one; the paid case
        // needs this to get the address prompt.
        GetAddressInfo.deleteSql(RuntimeEnvironment.getApplication());
        final ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup();
        // The result text is filled in after setup returns, so the helper polls until it is
        // non-empty.
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return result(controller.get()).length() > 0;
            }
        });
        return controller;
    }

    private static String result(WXPayEntryActivity screen) {
        return ((TextView) screen.findViewById(R.id.wxpay_return_tv)).getText().toString();
    }

    @Test
    public void unpaidAnswerShowsThePaymentFailedAndLeaves() throws Exception {
        WXPayEntryActivity screen = payResult().get();
        assertEquals("支付失败！", result(screen));
        screen.findViewById(R.id.wechat_wxpay_back_img).performClick();
        // The back click finishes the screen straight away when the payment failed.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paidAnswerReportsTheOrderAndWantsAnAddressBeforeLeaving() throws Exception {
        WXAPIFactory.setPayAnswer(0);
        // An order id that matches no order gives the error text instead of success.
        SavePhyStoreOid.getSavePhyStoreOid().setOid("unknown");
        assertTrue(result(payResult().get()).startsWith("亲,程序问题!"));

        GetUserInfo.setUserId("1");
        // Creates a real order for user 1 through the order endpoint and saves its oid, so the
        // screen can report success for it.
        String order = HttpUtils.main(BaseData.getBusinessOrderIndex, Answer.strings("uid", "1", "pid", "b1p2"));
        SavePhyStoreOid.getSavePhyStoreOid().setOid(new JSONObject(order).getJSONObject("data").getString("oid"));
        ActivityController<WXPayEntryActivity> controller = payResult();
        final WXPayEntryActivity screen = controller.get();
        assertEquals("支付成功", result(screen));
        screen.findViewById(R.id.wechat_wxpay_back_img).performClick();
        // With no saved address, back shows a toast and the screen stays open.
        assertEquals("请填写收获地址", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.wxpay_returnaddresstv).performClick();
        RaisePersonOrderActivityTest.enterAddress(screen, "小礼", "13800000001", "上海市一号路1号");
        // Pausing and resuming runs the screen's resume handling again, after which the info panel
        // with the entered address is expected to show.
        controller.pause().resume();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wechat_wxpay_info_rl).getVisibility());
        // Back is clicked on every poll until the screen finishes, so the test does not depend on
        // when the screen becomes ready to leave.
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                screen.findViewById(R.id.wechat_wxpay_back_img).performClick();
                return screen.isFinishing();
            }
        });
    }
}
