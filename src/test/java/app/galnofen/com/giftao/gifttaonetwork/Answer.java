/*
 * One listener object that implements every response-util callback interface, plus static helpers
 * the network tests share. A test creates a fresh Answer, hands it to a util call, and then calls
 * await with the callback it expects. Each callback goes through got, which stores the callback's
 * own name and its argument. await runs the main looper until some callback has set call, then
 * checks that it was the expected one. The helpers build request parameter maps, make an address
 * that refuses connections, register a throwaway user through HttpUtils.main, and turn a JSON
 * reply into a Gson bean.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import static org.junit.Assert.assertEquals;

import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.galnofenListener.GetAndroidUpdateListener;
import app.galnofen.com.giftao.galnofenListener.GetBBSThemeInfoLIstener;
import app.galnofen.com.giftao.galnofenListener.GetBBSUserDetailCommentListener;
import app.galnofen.com.giftao.galnofenListener.GetBbsJpushListener;
import app.galnofen.com.giftao.galnofenListener.GetCategoryFragmentCategoryListener;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.galnofenListener.GetCommCollListener;
import app.galnofen.com.giftao.galnofenListener.GetCommReleListener;
import app.galnofen.com.giftao.galnofenListener.GetHreadViewPagerListener;
import app.galnofen.com.giftao.galnofenListener.GetJPushGetStrategyListener;
import app.galnofen.com.giftao.galnofenListener.GetProductDetailListener;
import app.galnofen.com.giftao.galnofenListener.GetProductListener;
import app.galnofen.com.giftao.galnofenListener.GetRaiseEndProductListener;
import app.galnofen.com.giftao.galnofenListener.GetRaiseOrderPayInfoListener;
import app.galnofen.com.giftao.galnofenListener.GetRaiseProductListener;
import app.galnofen.com.giftao.galnofenListener.GetSearchListener;
import app.galnofen.com.giftao.galnofenListener.GetSiginInfoListener;
import app.galnofen.com.giftao.galnofenListener.GetStartUpInfoListtener;
import app.galnofen.com.giftao.galnofenListener.GetStrategyCommentListenner;
import app.galnofen.com.giftao.galnofenListener.GetStrategyInfoDetailListener;
import app.galnofen.com.giftao.galnofenListener.GetStrategyListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.galnofenListener.GetThemeSuccessOrFiledListener;
import app.galnofen.com.giftao.galnofenListener.GetUserCommentListener;
import app.galnofen.com.giftao.galnofenListener.GetUserFootPrintListener;
import app.galnofen.com.giftao.galnofenListener.GetUserInfomationListener;
import app.galnofen.com.giftao.galnofenListener.GetUserTaoProductListener;
import app.galnofen.com.giftao.galnofenListener.GetUsersTaoStrategyListener;
import app.galnofen.com.giftao.galnofenListener.VolleySendListener;
import app.galnofen.com.giftao.gifttaobeanall.AndroidUpdateBean;
import app.galnofen.com.giftao.gifttaobeanall.BBSThemeInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.BBSUserCommentBean;
import app.galnofen.com.giftao.gifttaobeanall.CategoryFragmentCategoryBean;
import app.galnofen.com.giftao.gifttaobeanall.HreadViewPagerBean;
import app.galnofen.com.giftao.gifttaobeanall.JPushGetStrategyDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.MyCommReleaseInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.ProductBean;
import app.galnofen.com.giftao.gifttaobeanall.ProductDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.SearchStrategyProductBean;
import app.galnofen.com.giftao.gifttaobeanall.SiginInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.StartUpInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyCommentBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyInfoDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaobeanall.UserCommentBean;
import app.galnofen.com.giftao.gifttaobeanall.UserFootPrintBean;
import app.galnofen.com.giftao.gifttaobeanall.UserInfomationBean;
import app.galnofen.com.giftao.gifttaobeanall.UserTaoProductBean;
import app.galnofen.com.giftao.gifttaobeanall.UsersTaoStrategyBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.tools.HttpUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;


/**
 * Test helper: a listener for every response util that records which callback ran and with
 * what, and the few steps the server tests share (start the stand-in, a refused address, a fresh
 * user).
 */
public class Answer implements GetHreadViewPagerListener,
        GetStrategyListener,
        GetProductListener,
        GetCategoryProjectListener,
        GetSuccessOrFiledListener,
        GetCategoryFragmentCategoryListener,
        GetUserCommentListener,
        GetUserInfomationListener,
        GetUsersTaoStrategyListener,
        GetUserTaoProductListener,
        GetSiginInfoListener,
        GetUserFootPrintListener,
        GetRaiseProductListener,
        GetRaiseEndProductListener,
        GetRaiseOrderPayInfoListener,
        GetAndroidUpdateListener,
        VolleySendListener,
        GetProductDetailListener,
        GetSearchListener,
        GetStartUpInfoListtener,
        GetStrategyInfoDetailListener,
        GetJPushGetStrategyListener,
        GetStrategyCommentListenner,
        GetCommReleListener,
        GetCommCollListener,
        GetBBSThemeInfoLIstener,
        GetBBSUserDetailCommentListener,
        GetBbsJpushListener,
        GetThemeSuccessOrFiledListener {
    /**
     * Name of the latest callback to run, null until one runs. Each callback overwrites it, so an
     * instance serves one request: reusing it would make await return at once with the earlier
     * result.
     */
    public String call;
    /**
     * The callback's argument: a bean, a JSONObject or a VolleyError. The no-data callbacks leave
     * it null.
     */
    public Object value;
    /**
     * Only getProductData and the two-argument success set this; after any other callback it keeps
     * its last value, 0 on a fresh instance.
     */
    public int position;

    /** Runs the main looper until a callback ran (Screens.waitFor's bound) and returns what it got. */
    @SuppressWarnings("unchecked")
    public <T> T await(String expected) {
        try {
            // The wait stops at the first callback of any kind; whether it was the right one is
            // checked after the wait.
            Screens.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return call != null;
                }
            });
        } catch (Exception e) {
            // Screens.waitFor throws a checked exception. Wrapping it lets callers skip a throws
            // clause, and JUnit counts the timeout as a failed assertion.
            throw new AssertionError(e);
        }
        // A different callback, such as a failure callback when success was expected, fails here
        // and shows both names.
        assertEquals(expected, call);
        // T is taken from the call site, as in added.<SuccessOrFiledBean>await("success"). A wrong
        // type throws ClassCastException where the caller uses the result, not here.
        return (T) value;
    }

    /** An address on loopback where nothing listens. */
    public static String refused(String path) throws Exception {
        // Port 0 asks the OS for any free port on loopback, with a backlog of 1. Closing the
        // socket leaves that port with no listener, so a connection there is refused unless
        // another process binds it in between.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        return "http://127.0.0.1:" + port + path;
    }

    /**
     * The arguments alternate key and value. Each key must be a String, or the cast throws
     * ClassCastException. An odd count throws ArrayIndexOutOfBoundsException on the last key, and
     * a repeated key keeps its later value. Values keep their types: params("pageIndex", 1,
     * "pageSize", "8") maps an Integer and a String.
     */
    public static HashMap<String, Object> params(Object... pairs) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Same pairing rules as params, but with String values, as HttpUtils.main takes.
     */
    public static HashMap<String, String> strings(String... pairs) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Registers a new user (the code sent to a mobile is its last six digits) and returns its uid. */
    public static String newUser() throws Exception {
        // Microseconds mod 90000000 are added to 10000000. For example, 12345678 becomes 22345678,
        // and the mobile becomes "13922345678". Calls made more than a microsecond apart get
        // different numbers unless the remainder wraps around.
        String mobile = "139" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        // Asks for a verification code for this mobile first and ignores the reply; registration
        // follows.
        HttpUtils.main(BaseData.getVerification, strings("mobile", mobile));
        String answer = HttpUtils.main(BaseData.getUserRegister, strings("mobile", mobile, "password", "pw",
                "valideCode", mobile.substring(5)));
        // A reply without data.uid throws JSONException, which fails the calling test.
        return new JSONObject(answer).getJSONObject("data").getString("uid");
    }

    /**
     * JSONObject.toString gives JSON text, which Gson reads into the bean. This serves the
     * callbacks that hand back raw JSON, such as projectSuccess and getProductData.
     */
    public static <T> T parse(Object json, Class<T> type) {
        return new Gson().fromJson(json.toString(), type);
    }

    /**
     * Every callback goes through here; callbacks with no data pass null as the value.
     */
    private void got(String call, Object value) {
        this.call = call;
        this.value = value;
    }
    /**
     * Each callback records its own method name, spelled as in its interface (for example
     * "adsFiled"), because await compares the names as exact strings.
     */
    @Override public void adsSuccess(HreadViewPagerBean hreadViewPagerBean) { got("adsSuccess", hreadViewPagerBean); }
    @Override public void adsFiled(VolleyError error) { got("adsFiled", error); }
    @Override public void hreadViewPagerNotMessage() { got("hreadViewPagerNotMessage", null); }
    @Override public void strategySuccess(StrategyBean strategyBean) { got("strategySuccess", strategyBean); }
    @Override public void strategyFail(VolleyError error) { got("strategyFail", error); }
    @Override public void strategyNotMessage() { got("strategyNotMessage", null); }
    @Override public void giftSuccess(ProductBean productBean) { got("giftSuccess", productBean); }
    @Override public void giftFiled(VolleyError error) { got("giftFiled", error); }
    @Override public void giftNotMessage() { got("giftNotMessage", null); }
    @Override public void projectSuccess(JSONObject jsonObject) { got("projectSuccess", jsonObject); }
    @Override public void projectFiled(VolleyError error) { got("projectFiled", error); }
    @Override public void success(SuccessOrFiledBean successOrFiledBean) { got("success", successOrFiledBean); }
    @Override public void filed(VolleyError error) { got("filed", error); }
    @Override public void categorySuccess(CategoryFragmentCategoryBean categoryFragmentCategoryBean) { got("categorySuccess", categoryFragmentCategoryBean); }
    @Override public void categoryFiled(VolleyError error) { got("categoryFiled", error); }
    @Override public void categoryNotData() { got("categoryNotData", null); }
    @Override public void getCommentSuccess(UserCommentBean userCommentBean) { got("getCommentSuccess", userCommentBean); }
    @Override public void getCommentFiled(VolleyError error) { got("getCommentFiled", error); }
    @Override public void getCommentNotMessage() { got("getCommentNotMessage", null); }
    @Override public void userInfoSuccess(UserInfomationBean userInfomationBean) { got("userInfoSuccess", userInfomationBean); }
    @Override public void userInfoFiled(VolleyError error) { got("userInfoFiled", error); }
    @Override public void userInfoNotMessage() { got("userInfoNotMessage", null); }
    @Override public void userStrategySuccess(UsersTaoStrategyBean usersTaoStrategyBean) { got("userStrategySuccess", usersTaoStrategyBean); }
    @Override public void userStrategyFiled(VolleyError error) { got("userStrategyFiled", error); }
    @Override public void userStrategyNotMessage() { got("userStrategyNotMessage", null); }
    @Override public void userProductSuccess(UserTaoProductBean userTaoProductBean) { got("userProductSuccess", userTaoProductBean); }
    @Override public void userProductFiled(VolleyError error) { got("userProductFiled", error); }
    @Override public void userProductNotData() { got("userProductNotData", null); }
    @Override public void siginScoreSuccess(SiginInfoBean siginInfoBean) { got("siginScoreSuccess", siginInfoBean); }
    @Override public void siginScoreFiled(VolleyError error) { got("siginScoreFiled", error); }
    @Override public void footPrintSuccess(UserFootPrintBean userFootPrintBean) { got("footPrintSuccess", userFootPrintBean); }
    @Override public void footPrintFiled(VolleyError error) { got("footPrintFiled", error); }
    @Override public void footPrintNoData() { got("footPrintNoData", null); }
    @Override public void getSuccess(JSONObject jsonObject) { got("getSuccess", jsonObject); }
    @Override public void getFiled(VolleyError error) { got("getFiled", error); }
    @Override public void getEndSuccess(JSONObject jsonObject) { got("getEndSuccess", jsonObject); }
    @Override public void getEndFiled(VolleyError error) { got("getEndFiled", error); }
    @Override public void getOrderPaySuccess(JSONObject jsonObject) { got("getOrderPaySuccess", jsonObject); }
    @Override public void getOrderPayFiled(VolleyError error) { got("getOrderPayFiled", error); }
    @Override public void successUpdata(AndroidUpdateBean androidUpdateBean) { got("successUpdata", androidUpdateBean); }
    @Override public void filedUpdata(VolleyError error) { got("filedUpdata", error); }
    @Override public void getVolleySuccess(JSONObject jsonObject) { got("getVolleySuccess", jsonObject); }
    @Override public void getVolleyFiled(VolleyError error) { got("getVolleyFiled", error); }
    @Override public void productDetailSuccess(ProductDetailBean productDetailBean) { got("productDetailSuccess", productDetailBean); }
    @Override public void productDetailFiled(VolleyError error) { got("productDetailFiled", error); }
    @Override public void productDetailNoMessage() { got("productDetailNoMessage", null); }
    @Override public void searchSuccess(SearchStrategyProductBean searchStrategyProductBean) { got("searchSuccess", searchStrategyProductBean); }
    @Override public void searchFiled(VolleyError error) { got("searchFiled", error); }
    @Override public void searchNotMessage() { got("searchNotMessage", null); }
    @Override public void startUpInfoSuccesss(StartUpInfoBean startUpInfoBean) { got("startUpInfoSuccesss", startUpInfoBean); }
    @Override public void startUpInfFiled(VolleyError error) { got("startUpInfFiled", error); }
    @Override public void startUpInfoNotMessage() { got("startUpInfoNotMessage", null); }
    @Override public void strategyDetailSuccess(StrategyInfoDetailBean strategyInfoDetailBean) { got("strategyDetailSuccess", strategyInfoDetailBean); }
    @Override public void strategyDetailFiled(VolleyError error) { got("strategyDetailFiled", error); }
    @Override public void strategyDetailNotMessage() { got("strategyDetailNotMessage", null); }
    @Override public void successJpushGetStrategy(JPushGetStrategyDetailBean jPushGetStrategyDetailBean) { got("successJpushGetStrategy", jPushGetStrategyDetailBean); }
    @Override public void fildeJpushGetStrategy(VolleyError error) { got("fildeJpushGetStrategy", error); }
    @Override public void JpushNotMessage() { got("JpushNotMessage", null); }
    @Override public void getStrategyConmmentSuccess(StrategyCommentBean strategyCommentBean) { got("getStrategyConmmentSuccess", strategyCommentBean); }
    @Override public void commReleSuccess(MyCommReleaseInfoBean taoProductBean) { got("commReleSuccess", taoProductBean); }
    @Override public void commReleFiled(VolleyError error) { got("commReleFiled", error); }
    @Override public void commReleNotMessage() { got("commReleNotMessage", null); }
    @Override public void commCollSuccess(MyCommReleaseInfoBean taoProductBean) { got("commCollSuccess", taoProductBean); }
    @Override public void commCollFiled(VolleyError error) { got("commCollFiled", error); }
    @Override public void commCollNotMessage() { got("commCollNotMessage", null); }
    @Override public void getThemeInfoSuccess(BBSThemeInfoBean bbsThemeInfoBean) { got("getThemeInfoSuccess", bbsThemeInfoBean); }
    @Override public void getThemeInfoFiled(VolleyError error) { got("getThemeInfoFiled", error); }
    @Override public void getThemeInfoNotMessage() { got("getThemeInfoNotMessage", null); }
    @Override public void DetailCommentSuccess(BBSUserCommentBean bbsUserCommentBean) { got("DetailCommentSuccess", bbsUserCommentBean); }
    @Override public void DetailFiled(VolleyError error) { got("DetailFiled", error); }
    @Override public void DetailCommentNotMessage() { got("DetailCommentNotMessage", null); }
    /**
     * This callback also keeps the position handed back with the JSON. The theme-detail test
     * expects 2, although its request passes no position.
     */
    @Override public void getProductData(JSONObject productId, int position) { this.position = position; got("getProductData", productId); }
    @Override public void getProductFiled(VolleyError error) { got("getProductFiled", error); }
    /**
     * This records the same name "success" as the one-argument overload, so await cannot tell them
     * apart. Only position, for example 3 from a theme focus, shows that this one ran.
     */
    @Override public void success(SuccessOrFiledBean successOrFiledBean, int position) { this.position = position; got("success", successOrFiledBean); }
}
