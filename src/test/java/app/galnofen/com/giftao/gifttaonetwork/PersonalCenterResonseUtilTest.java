/*
 * Tests the personal-center request helpers end to end against a local server, covering
 * registration, login, profile edits, sign-in points, feedback, logout, update info, raise orders,
 * likes and footprints. Each call hands an Answer to a PersonalCenterResonseUtil method and then
 * awaits the callback named for the expected outcome; that callback's value is what gets asserted.
 * Several tests build on earlier calls in the same test, so their order matters. A sent code must
 * precede registration, an order must exist before it is listed or deleted, and a product must be
 * viewed before it shows as a footprint.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.params;
import static app.galnofen.com.giftao.gifttaonetwork.Answer.parse;
import static app.galnofen.com.giftao.gifttaonetwork.Answer.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.AndroidUpdateBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.ConfindmationOrderFiledBean;
import app.galnofen.com.giftao.gifttaobeanall.OrderDetailPayInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.RaiseGetOrderInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.RaiseOrderDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.SiginInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaobeanall.UserFootPrintBean;
import app.galnofen.com.giftao.gifttaobeanall.UserInfomationBean;
import app.galnofen.com.giftao.gifttaobeanall.UserTaoProductBean;
import app.galnofen.com.giftao.gifttaobeanall.UsersTaoStrategyBean;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs these tests on the JVM, so the Android-facing utils can run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterResonseUtilTest {
    static {
        // A static initializer runs once when the class loads, so this call happens before the
        // util field below is built and before the first test.
        Screens.server();
    }

    /**
     * One util instance is obtained from the class's getter and shared by every test method here.
     */
    private final PersonalCenterResonseUtil util = PersonalCenterResonseUtil.getPersonalCenterResonseUtil();

    /**
     * Registration and password edits send the same five fields with a fixed device id and type
     * "2". Only the URL decides which endpoint is hit.
     */
    private SuccessOrFiledBean register(String url, String mobile, String password, String code) {
        Answer answer = new Answer();
        util.getRegister(null, url, params("dvid", "device", "dvType", "2", "mobile", mobile, "password", password, "valideCode", code), answer);
        // Accepted and refused registrations both arrive under "success". Callers tell them apart
        // by status or by data.msg.
        return answer.await("success");
    }

    /**
     * Fails the test at once if the server does not return status "true" for the code request.
     * Later steps then do not run against an unsent code.
     */
    private void sendCode(String mobile) {
        Answer answer = new Answer();
        util.getVerification(null, BaseData.getVerification, params("mobile", mobile), answer);
        assertEquals("true", answer.<SuccessOrFiledBean>await("success").status);
    }

    /**
     * The Answer is returned without awaiting, so each caller chooses which outcome it expects:
     * "userInfoSuccess", "userInfoNotMessage" or "userInfoFiled".
     */
    private Answer login(String url, String mobile, String password) {
        Answer answer = new Answer();
        util.getLogin(null, url, params("dvid", "device", "dvType", "2", "mobile", mobile, "password", password), answer);
        return answer;
    }

    /**
     * Both a refused and an accepted order arrive under "getSuccess" as a raw JSONObject. Callers
     * check its status field themselves.
     */
    private JSONObject order(String url, HashMap<String, Object> params) {
        Answer answer = new Answer();
        util.confindmationOrder(url, params, answer);
        return answer.await("getSuccess");
    }

    @Test
    public void registerWithTheSentCodeThenLogInAndChangeThePassword() throws Exception {
        // Builds an eleven-digit number that is fresh for each run. For example, a remainder of
        // 12345678 gives 22345678, so the mobile is "15822345678". The offset of 10000000 keeps
        // the suffix at eight digits.
        String mobile = "158" + (10000000 + System.nanoTime() % 90000000);
        sendCode(mobile);
        // "000000" is not the code for this number, so the server answers with msg
        // "error_valide_code" rather than a status.
        assertEquals("error_valide_code", register(BaseData.getUserRegister, mobile, "first", "000000").data.msg);
        // The test expects the last six digits of the mobile to be the accepted code. For
        // "15822345678", substring(5) is "345678".
        assertEquals("true", register(BaseData.getUserRegister, mobile, "first", mobile.substring(5)).status);
        sendCode(mobile);
        // A second code is sent first, so the refusal comes from the duplicate mobile
        // ("exist_user") rather than from a missing code.
        assertEquals("exist_user", register(BaseData.getUserRegister, mobile, "first", mobile.substring(5)).data.msg);

        UserInfomationBean user = login(BaseData.getUserLogin, mobile, "first").await("userInfoSuccess");
        assertEquals(mobile, user.data.mobile);
        // A wrong password and an unknown mobile both end in "userInfoNotMessage", not in the
        // network-failure callback.
        login(BaseData.getUserLogin, mobile, "wrong").await("userInfoNotMessage");
        login(BaseData.getUserLogin, "15000000000", "first").await("userInfoNotMessage");

        // The register helper is reused with the edit-password URL, since that endpoint takes the
        // same fields; the code must still match the mobile.
        assertEquals("true", register(BaseData.getEditPassword, mobile, "second", mobile.substring(5)).status);
        // After the change, the old password no longer logs in. The new one returns the same uid,
        // which shows the account was updated rather than recreated.
        login(BaseData.getUserLogin, mobile, "first").await("userInfoNotMessage");
        assertEquals(user.data.uid, login(BaseData.getUserLogin, mobile, "second").<UserInfomationBean>await("userInfoSuccess").data.uid);
        // A refused URL makes the request itself fail, which ends in "userInfoFiled" instead of
        // either server answer.
        login(Answer.refused("/UserInfo/Login/?"), mobile, "second").await("userInfoFiled");
    }

    @Test
    public void aProfileEditIsKeptAndAThirdPartyUserIsMadeOnce() throws Exception {
        // Answer.newUser() supplies a uid, so the edits below do not touch shared fixture users.
        String uid = Answer.newUser();
        Map<String, String> profile = strings("uid", uid, "nickname", "新名字", "sex", URLEncoder.encode("男", "UTF-8"),
                "photo", Base64.getMimeEncoder().encodeToString(new byte[]{1, 2, 3}));
        Answer edited = new Answer();
        util.getRestarInfomation(null, BaseData.getRestartInfomation, profile, edited);
        UserInfomationBean user = edited.await("userInfoSuccess");
        assertEquals("男", user.data.sex);
        assertEquals("新名字", user.data.nickname);
        // The uploaded photo comes back as a server-relative path under "/files/", not as a full
        // URL.
        assertTrue(user.data.photo.startsWith("/files/"));
        // The same map is reused with only uid changed. An unknown uid is still delivered under
        // "userInfoSuccess", with msg "not_exist_user".
        profile.put("uid", "no-such-user");
        Answer refused = new Answer();
        util.getRestarInfomation(null, BaseData.getRestartInfomation, profile, refused);
        assertEquals("not_exist_user", refused.<UserInfomationBean>await("userInfoSuccess").data.msg);

        // The nanoTime suffix gives each run a fresh openId, so the first login must create the
        // user.
        String openId = "wx-" + System.nanoTime();
        Answer third = new Answer();
        util.getThirdMethodsLogin(null, BaseData.getThirdMethodsLogin, strings("openId", openId, "type", "2", "nickname", "WX", "photo", ""), third);
        String thirdUid = third.<UserInfomationBean>await("userInfoSuccess").data.uid;
        // This overload takes no listener and returns the response text, which is parsed directly.
        // The same openId must give back the uid from the first call, so the third-party user is
        // made only once. The photo field is left out on this second call.
        String again = util.getThirdMethodsLogin(null, BaseData.getThirdMethodsLogin, strings("openId", openId, "type", "2", "nickname", "WX"));
        assertEquals(thirdUid, new JSONObject(again).getJSONObject("data").getString("uid"));
    }

    @Test
    public void aUserSignsInOnceADayForTwoPoints() throws Exception {
        String uid = Answer.newUser();
        Answer signed = new Answer();
        // The first sign-in of the day for a new user succeeds.
        util.getSinToUserInfo(null, BaseData.getUserSignTo, params("uid", uid), signed);
        assertEquals("true", signed.<SuccessOrFiledBean>await("success").status);
        Answer twice = new Answer();
        util.getSinToUserInfo(null, BaseData.getUserSignTo, params("uid", uid), twice);
        // A second sign-in on the same day is refused with msg "user_signed".
        assertEquals("user_signed", twice.<SuccessOrFiledBean>await("success").data.msg);

        Answer info = new Answer();
        // Calendar.MONTH counts from zero, so 1 is added to send the month as 1 to 12.
        util.getSiginInfoScore(null, BaseData.getSiginInfoScroe, params("uid", uid, "month", java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1), info);
        SiginInfoBean score = info.await("siginScoreSuccess");
        // One sign-in gives a score of "2" and exactly one signInfo entry for the month.
        assertEquals("2", score.data.score);
        assertEquals(1, score.data.signInfo.size());
    }

    @Test
    public void feedbackNeedsContentAndLogoutAKnownUser() throws Exception {
        Answer sent = new Answer();
        // Fixture user "1" sends feedback with content and a contact, which is accepted.
        util.getAddFeedBack(null, BaseData.getUserFeedBack, strings("uid", "1", "content", "希望多些礼物", "contact", "10001"), sent);
        assertEquals("true", sent.<SuccessOrFiledBean>await("success").status);
        Answer empty = new Answer();
        // Empty content is refused with msg "empty_args_content"; contact may be left out
        // entirely.
        util.getAddFeedBack(null, BaseData.getUserFeedBack, strings("uid", "1", "content", ""), empty);
        assertEquals("empty_args_content", empty.<SuccessOrFiledBean>await("success").data.msg);

        Answer out = new Answer();
        // Logout takes no leading null argument, unlike most calls here. Known user "2" gets
        // status "true".
        util.getOutLogin(BaseData.getOutLogin, params("dvid", "device", "uid", "2"), out);
        assertEquals("true", out.<SuccessOrFiledBean>await("success").status);
        Answer unknown = new Answer();
        // An unknown uid gives status "false" rather than a failure callback.
        util.getOutLogin(BaseData.getOutLogin, params("dvid", "device", "uid", "no-such-user"), unknown);
        assertEquals("false", unknown.<SuccessOrFiledBean>await("success").status);

        Answer update = new Answer();
        // The update request sends null params.
        util.getAndroidUpdate(null, BaseData.getGetAndroidUpInfoUrl, null, update);
        AndroidUpdateBean version = update.await("successUpdata");
        // In this bean, status is a boolean. SuccessOrFiledBean carries it as the string "true" or
        // "false".
        assertTrue(version.status);
        assertEquals("1.0", version.data.versionName);
    }

    @Test
    public void aRaiseOrderIsPlacedListedReaddressedAndDeletedWhileUnpaid() throws Exception {
        String uid = Answer.newUser();
        HashMap<String, Object> params = params("uid", uid, "pid", "p2", "receiver", "", "mobile", "13900000000",
                "address", URLEncoder.encode("北京 一号", "UTF-8"));
        JSONObject refused = order(BaseData.getConfindmationOrder, params);
        assertFalse(refused.getBoolean("status"));
        // parse maps the refused JSONObject onto ConfindmationOrderFiledBean to read msg
        // "empty_args_receiver".
        assertEquals("empty_args_receiver", parse(refused, ConfindmationOrderFiledBean.class).getData().getMsg());
        params.put("receiver", URLEncoder.encode("王五", "UTF-8"));
        // With a receiver set, the order is accepted and its new oid is read from data.
        String oid = order(BaseData.getConfindmationOrder, params).getJSONObject("data").getString("oid");

        Answer going = new Answer();
        // Status 1 lists ongoing raise orders for the user. The new order should be the first
        // entry, showing the seeded product name for "p2".
        util.getRaiseProduct(BaseData.getRaiseOrdeInfo, params("uid", uid, "status", 1), going);
        RaiseGetOrderInfoBean.DataEntity listed = parse(going.await("getSuccess"), RaiseGetOrderInfoBean.class).getData().get(0);
        assertEquals(oid, listed.getOid());
        assertEquals("保温杯", listed.getProductName());
        Answer finished = new Answer();
        // The finished list (status 2) has nothing for this user yet, so its status is false.
        util.getRaiseEndProduct(BaseData.getRaiseOrdeInfo, params("uid", uid, "status", 2), finished);
        assertFalse(finished.<JSONObject>await("getEndSuccess").getBoolean("status"));

        Answer payers = new Answer();
        // An unpaid order has no payers, so the payer list reports status false.
        util.getOrderInfoPayList(BaseData.getOrderPayInfo, params("id", oid), payers);
        assertFalse(payers.<JSONObject>await("getOrderPaySuccess").getBoolean("status"));
        // Editing the receiver goes through the order helper, because it also answers under
        // "getSuccess" with a JSONObject.
        assertTrue(order(BaseData.getEditReceiverInfo, params("uid", uid, "oid", oid, "receiver", "Li", "mobile", "1", "address", "A")).getBoolean("status"));

        Answer deleted = new Answer();
        // Deleting is allowed while the order is unpaid. A detail request afterwards returns
        // status false.
        util.getDeleteOrder(BaseData.getDeteleRaiseOrider, params("id", oid), deleted);
        assertEquals("true", deleted.<SuccessOrFiledBean>await("success").status);
        Answer gone = new Answer();
        util.getOrderDetail(BaseData.getOrderDetailInfo, params("id", oid), gone);
        assertFalse(gone.<JSONObject>await("getSuccess").getBoolean("status"));
    }

    @Test
    public void aPaidOrderShowsItsPayersAndCannotBeDeleted() throws Exception {
        Answer detail = new Answer();
        // "r1" is a seeded order that has already been paid.
        util.getOrderDetail(BaseData.getOrderDetailInfo, params("id", "r1"), detail);
        assertEquals("拍立得相机", parse(detail.await("getSuccess"), RaiseOrderDetailBean.class).getData().getProductName());
        Answer payers = new Answer();
        util.getOrderInfoPayList(BaseData.getOrderPayInfo, params("id", "r1"), payers);
        OrderDetailPayInfoBean.DataEntity payer = parse(payers.await("getOrderPaySuccess"), OrderDetailPayInfoBean.class).getData().get(0);
        assertEquals("阿淘", payer.getPayer());
        assertEquals(BaseData.url + "/files/user.png", payer.getPayPhoto());
        Answer refused = new Answer();
        // A paid order cannot be deleted; the refusal carries msg "order_paid".
        util.getDeleteOrder(BaseData.getDeteleRaiseOrider, params("id", "r1"), refused);
        assertEquals("order_paid", refused.<SuccessOrFiledBean>await("success").data.msg);
        Answer noServer = new Answer();
        // The failed request reaches "getFiled", which no server answer uses.
        util.getOrderDetail(Answer.refused("/OrderInfo/GetDetail?"), params("id", "r1"), noServer);
        noServer.await("getFiled");
    }

    @Test
    public void likedStrategiesAndProductsComeGroupedAndViewedProductsAsFootprints() throws Exception {
        Answer strategies = new Answer();
        // Liked strategies come grouped by topic, each topic holding its strategys. Liked products
        // come grouped by strategy, each holding its products.
        util.getUsersTaoStrategy(null, BaseData.getEnjoyStrategy, params("uid", "1", "pageIndex", 1, "pageSize", 8), strategies);
        UsersTaoStrategyBean.Data topic = strategies.<UsersTaoStrategyBean>await("userStrategySuccess").data.get(0);
        assertEquals("母亲节礼物", topic.name);
        assertEquals("s1", topic.strategys.get(0).id);
        Answer products = new Answer();
        util.getUsersTaoProduct(null, BaseData.getEnjoyProduct, params("uid", "1", "pageIndex", 1, "pageSize", 8), products);
        UserTaoProductBean.Data strategy = products.<UserTaoProductBean>await("userProductSuccess").data.get(0);
        assertEquals("s1", strategy.id);
        assertEquals("p1", strategy.products.get(0).id);

        // A fresh user has no likes and no footprints, so both lists end in their "no data"
        // callbacks rather than in failure.
        String uid = Answer.newUser();
        Answer nothing = new Answer();
        util.getUsersTaoStrategy(null, BaseData.getEnjoyStrategy, params("uid", uid, "pageIndex", 1, "pageSize", 8), nothing);
        nothing.await("userStrategyNotMessage");
        Answer noSteps = new Answer();
        util.getUsersFootPrint(null, BaseData.getUserFootPrint, params("uid", uid, "pageIndex", 1, "pageSize", 12), noSteps);
        noSteps.await("footPrintNoData");
        Answer viewed = new Answer();
        // Viewing a product detail with this uid is what records the footprint. It must finish
        // before the footprint list is read again.
        ProductDetailResponseUtil.getOneProductDetailResponseUtil().GetOneProductDetailInfo(null, BaseData.getProductDetailUrl, params("uid", uid, "id", "p3"), viewed);
        viewed.await("productDetailSuccess");
        Answer steps = new Answer();
        util.getUsersFootPrint(null, BaseData.getUserFootPrint, params("uid", uid, "pageIndex", 1, "pageSize", 12), steps);
        assertEquals("手工围巾", steps.<UserFootPrintBean>await("footPrintSuccess").data.get(0).name);
    }
}
