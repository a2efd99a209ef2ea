/*
 * Requests strategy details, strategy comments and the comment, favourite and like actions, each
 * over GET, and reports results through listeners. Every method builds its URL with
 * GetUrlFromParams, queues a Volley JsonObjectRequest under the "StrategyInfoDetail" tag, and
 * hands results back asynchronously. The read methods pass the reply through GetBackJosnStatus
 * before Gson parses it into a detail or comment bean. The three action methods parse straight
 * into SuccessOrFiledBean without that check. Comment addition is the only method that takes a
 * String-valued parameter map and uses getUrlParameters to build its URL.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;
import android.util.Log;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.GetJPushGetStrategyListener;
import app.galnofen.com.giftao.galnofenListener.GetStrategyCommentListenner;
import app.galnofen.com.giftao.galnofenListener.GetStrategyInfoDetailListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.JPushGetStrategyDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyCommentBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyInfoDetailBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类说明：请求攻略详情的请求
 *
 */
public class StrategyDetailResponUtil {
    /**
     * Lazily created shared instance; the private constructor leaves the getter as the only
     * source.
     */
    private static StrategyDetailResponUtil strategyInfoDetailResponUtil;

    private StrategyDetailResponUtil() {

    }

    /**
     * 获得一个单纯的响应对象
     */
    public static StrategyDetailResponUtil getStrategyInfoDetailResponUtil() {
        if (strategyInfoDetailResponUtil == null) {
            strategyInfoDetailResponUtil = new StrategyDetailResponUtil();
        }
        return strategyInfoDetailResponUtil;
    }


    /**
     * Tag shared by every request this class queues, reads and actions alike.
     */
    String tag = "StrategyInfoDetail";

    /**
     * 获得攻略详情
     *
     * @param context
     * @param url
     * @param parametes
     * @param strategyInfoDetailListener
     */
    public void getStrategyInfoDetailPrducts(Context context, String url, HashMap<String, Object> parametes,
                                             final GetStrategyInfoDetailListener strategyInfoDetailListener) {
        // The detail read builds a GET URL from the parameters and sends no body.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parametes);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Gson gson = new Gson();
                Type type = new TypeToken<StrategyInfoDetailBean>() {
                }.getType();
                //判断是否正常返回数据
                if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                    // Parsing into StrategyInfoDetailBean happens only after the status check
                    // passes; otherwise strategyDetailNotMessage is called and no bean exists.
                    StrategyInfoDetailBean strategyInfoDetailBean = gson.fromJson(response.toString(), type);
                    strategyInfoDetailListener.strategyDetailSuccess(strategyInfoDetailBean);
                } else {//回弹不成功
                    strategyInfoDetailListener.strategyDetailNotMessage();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错
                strategyInfoDetailListener.strategyDetailFiled(error);

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }


    /**
     * 极光推送点击消息获得攻略详情
     *
     * @param url
     * @param parametes
     * @param getJPushGetStrategyListener
     */

    public void getJPushStrategyInfoDetail(String url, HashMap<String, Object> parametes,
                                           final GetJPushGetStrategyListener getJPushGetStrategyListener) {
        // Same flow as the detail read, but the reply is decoded into JPushGetStrategyDetailBean
        // and sent to a separate listener, so this path and the ordinary detail read can be
        // handled independently.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parametes);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Gson gson = new Gson();
                Type type = new TypeToken<JPushGetStrategyDetailBean>() {
                }.getType();
                //判断是否正常返回数据
                if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                    JPushGetStrategyDetailBean strategyInfoDetailBean = gson.fromJson(response.toString(), type);
                    getJPushGetStrategyListener.successJpushGetStrategy(strategyInfoDetailBean);
                } else {//回弹不成功
                    // The status check failed, so the listener is told there is no message and
                    // receives nothing to parse.
                    getJPushGetStrategyListener.JpushNotMessage();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错
                getJPushGetStrategyListener.fildeJpushGetStrategy(error);

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }

    /**
     * 获得攻略的评论内容
     *
     * @param url
     * @param parameter
     * @param strategyCommentListenner
     */
    public void getStrateyComment(String url, HashMap<String, Object> parameter, final GetStrategyCommentListenner strategyCommentListenner) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parameter);
        // Logs the built comment URL at error level under the tag "url".
        Log.e("url", URL);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Log.e("test", response.toString());
                // The full reply text is logged just before this under the tag "test", so the raw
                // JSON can be checked against the parsed StrategyCommentBean.
                Gson gson = new Gson();
                Type type = new TypeToken<StrategyCommentBean>() {
                }.getType();
                //判断是否正常返回数据
                if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                    StrategyCommentBean strategyCommentBean = gson.fromJson(response.toString(), type);
                    strategyCommentListenner.getStrategyConmmentSuccess(strategyCommentBean);
                } else {//回弹不成功
                    // Both this rejected-reply path and the error callback below end in
                    // strategyDetailNotMessage, so the listener sees one outcome whether the
                    // server rejected the request or it never succeeded.
                    strategyCommentListenner.strategyDetailNotMessage();
                }
            }
        }, new Response.ErrorListener() {

            // The listener has no failure callback, so a network or HTTP failure is reported
            // through strategyDetailNotMessage.
            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错
                strategyCommentListenner.strategyDetailNotMessage();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }

    /**
     * 添加攻略的评论
     *
     * @param url
     * @param parameter
     * @param getSuccessOrFiledListener
     */
    public void GetAddStrategyComment(Context context, String url, HashMap<String, String> parameter, final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        // This is the only method here that takes a String-valued map, so it uses getUrlParameters
        // rather than getUrlParameter to build its GET URL.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameters(url, parameter);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Gson gson = new Gson();

                Type type = new TypeToken<SuccessOrFiledBean>() {
                }.getType();
                // No status check is made: any reply Volley accepts is parsed and passed to
                // success, so the caller must read the bean to learn whether the comment was
                // stored.
                SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);
                //发送消息
                getSuccessOrFiledListener.success(jsonBean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错

                getSuccessOrFiledListener.filed(error);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }


    /**
     * 攻略的收藏请求
     *
     * @param url
     * @param parameter
     * @param successOrFiledListener
     */
    public void getStrateyCollect(Context context, String url, HashMap<String, Object> parameter, final GetSuccessOrFiledListener successOrFiledListener) {
        // Favouriting uses the same GET flow and SuccessOrFiledBean result as adding a comment,
        // but with an Object-valued parameter map.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parameter);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Gson gson = new Gson();

                Type type = new TypeToken<SuccessOrFiledBean>() {
                }.getType();
                // As with the other actions, success is called for every reply that parses, so
                // acceptance is decided from the bean's content by the caller.
                SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);
                //发送消息
                successOrFiledListener.success(jsonBean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错
                successOrFiledListener.filed(error);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }


    /**
     * 攻略的点赞
     *
     * @param url
     * @param parameter
     * @param successOrFiledListener
     */
    public void getStrateyEnjoy(Context context, String url, HashMap<String, Object> parameter, final GetSuccessOrFiledListener successOrFiledListener) {
        // Liking follows the same request and callback pattern as favouriting; the caller chooses
        // the endpoint and parameters that set which action the server performs.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parameter);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Gson gson = new Gson();

                Type type = new TypeToken<SuccessOrFiledBean>() {
                }.getType();
                SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);
                //发送消息
                successOrFiledListener.success(jsonBean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错
                successOrFiledListener.filed(error);
            }
        });
        // The call returns as soon as the request is queued; success or filed runs later from the
        // Volley callbacks.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }
}
