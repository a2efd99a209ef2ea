/*
 * Tests the order screen a user reaches from a product, together with the address screen it opens.
 * fromProduct builds a plain host activity, binds one product map through ProductAdapter and taps
 * its image. It then starts RaisePersonOrderActivity from the intent that tap produced, so the
 * screen gets what a real product grid would send. enterAddress and waitForToast are shared
 * helpers, and RaiseOrderDetailInfoActivityTest also calls enterAddress. The tests cover three
 * things: refusal without an address or a login, a confirmed order showing on the raise-money list
 * with its receiver stored on the server, and the address form's field checks.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.adapter.ProductAdapter;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetAddressInfo;
import app.galnofen.com.giftao.tools.GetUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RaisePersonOrderActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        // Clears the static user id so a login does not carry into the next test.
        GetUserInfo.setUserId(null);
    }

    /** The order screen as a product of the products grid opens it. */
    static ActivityController<RaisePersonOrderActivity> fromProduct(String id) {
        // A bare Activity is enough as host: it only needs to record the startActivity call the
        // adapter makes.
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> product = new HashMap<String, String>();
        product.put("id", id);
        product.put("name", "香薰蜡烛");
        product.put("price", "99.00");
        product.put("photo", "/files/product.png");
        product.put("pushLink", "http://127.0.0.1:9/buy/" + id);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        list.add(product);
        // getView with no recycled view inflates one row; tapping its image is what starts the
        // order screen.
        new ProductAdapter(grid, "http://127.0.0.1:9", grid, list).getView(0, null, new FrameLayout(grid))
                .findViewById(R.id.hotproduct_imgv).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(RaisePersonOrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RaisePersonOrderActivity.class, intent).setup();
    }

    /** Enters a receiver on the address screen that the caller opened, and commits it. */
    public static UserAddressInfoActivity enterAddress(Activity caller, String name, String phone, String address) {
        // Precondition: the caller's most recent unconsumed started activity must be the address
        // screen, or the assertion fails (or getComponent throws when nothing was started).
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(UserAddressInfoActivity.class.getName(), intent.getComponent().getClassName());
        UserAddressInfoActivity screen = Robolectric.buildActivity(UserAddressInfoActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.username_ed)).setText(name);
        ((EditText) screen.findViewById(R.id.userphone_ed)).setText(phone);
        ((EditText) screen.findViewById(R.id.useraddress_ed)).setText(address);
        // A commit either saves or shows a validation toast; the returned screen lets a test
        // correct fields and commit again.
        screen.findViewById(R.id.addresscommit).performClick();
        return screen;
    }

    static void waitForToast(final String text) throws Exception {
        // Polls because the toast follows a network reply and may appear some time after the tap.
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void orderWithAnAddressIsKeptAndListedAndGoBuyOpensTheBuyPage() throws Exception {
        // A fresh user per run keeps orders placed by other tests out of the list checked below.
        GetUserInfo.setUserId(Answer.newUser());
        ActivityController<RaisePersonOrderActivity> controller = fromProduct("p1");
        RaisePersonOrderActivity order = controller.get();
        // Removes any stored address first, so the first confirm must be refused and ask for the
        // address.
        GetAddressInfo.deleteSql(order);
        order.findViewById(R.id.confirmation_order_btn).performClick();
        assertEquals("请填写收件地址等信息", ShadowToast.getTextOfLatestToast());

        order.findViewById(R.id.addaddresstv).performClick();
        enterAddress(order, "收礼人", "13912345678", "北京市二号路2号");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The saved address appears only after the screen is paused and resumed.
        controller.pause().resume();
        assertEquals("地址：北京市二号路2号", ((TextView) order.findViewById(R.id.raiseuseraddress_tv)).getText().toString());

        order.findViewById(R.id.confirmation_order_btn).performClick();
        waitForToast("下单成功!\n记得分享到微信哦！这样朋友才看得到！");
        RaiseMoneyActivity raise = RaiseMoneyActivityTest.open();
        ListView listed = RaiseMoneyActivityTest.list(raise, R.id.raise_more_porject_lv);
        assertTrue(RaiseMoneyActivityTest.row(listed, 1).contains("香薰蜡烛"));
        // Tapping the new order's row starts the detail screen; its "id" extra is the order id
        // used to read the order from the server.
        listed.performItemClick(null, 1, 0);
        String oid = shadowOf(raise).getNextStartedActivity().getStringExtra("id");
        assertEquals("收礼人", RaiseOrderDetailInfoActivityTest.detail(oid).getString("receiver"));

        // Go-buy opens BuyNowActivity with the product's pushLink as its url.
        order.findViewById(R.id.confirmation_gobuy_btn).performClick();
        Intent buy = shadowOf(order).getNextStartedActivity();
        assertEquals(BuyNowActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/buy/p1", buy.getStringExtra("url"));
    }

    @Test
    public void confirmingAsksToLogInFirstAndAnUnknownProductIsRefused() throws Exception {
        // Product "gone" with no user logged in: confirming opens the third-party login screen
        // before anything is sent.
        RaisePersonOrderActivity order = fromProduct("gone").get();
        order.findViewById(R.id.confirmation_order_btn).performClick();
        assertEquals(ThirdLoginInActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        // Once logged in and given an address, the order reaches the server and is refused for the
        // unknown product.
        GetUserInfo.setUserId("1");
        order.findViewById(R.id.personalinfo_rl).performClick();
        enterAddress(order, "小礼", "13800000001", "上海市一号路1号");
        order.findViewById(R.id.confirmation_order_btn).performClick();
        waitForToast("下单失败");
    }

    @Test
    public void addressScreenRefusesAnEmptyNameAWrongPhoneAndAnEmptyAddress() {
        RaisePersonOrderActivity order = fromProduct("p1").get();
        order.findViewById(R.id.addaddresstv).performClick();
        // One screen is corrected field by field, so each check is reached in turn: empty name,
        // then phone "12812345678", then empty address.
        UserAddressInfoActivity screen = enterAddress(order, "", "13912345678", "北京");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.username_ed)).setText("收礼人");
        ((EditText) screen.findViewById(R.id.userphone_ed)).setText("12812345678");
        screen.findViewById(R.id.addresscommit).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.userphone_ed)).setText("13912345678");
        ((EditText) screen.findViewById(R.id.useraddress_ed)).setText("");
        screen.findViewById(R.id.addresscommit).performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
    }
}
