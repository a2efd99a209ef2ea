/*
 * Sends the home screen's HTTP GET requests with Volley and hands each result to a caller-supplied
 * listener. Each public method builds its URL from a key and a parameter map through
 * GetUrlFromParams, wraps it in a JsonObjectRequest with no body, and adds it to AppController's
 * request queue under the shared tag. On a response, the banner, strategy and hot-gift methods ask
 * GetBackJosnStatus whether the status is good; if so they parse the body into a bean with Gson,
 * and otherwise they call the listener's "not message" callback. The two project methods pass the
 * raw JSONObject on, and the collect method parses without any status check. A Volley error goes
 * to each listener's failure callback; the methods share no state besides the tag, so they can be
 * called in any order.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;
import android.util.Log;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.galnofenListener.GetHreadViewPagerListener;
import app.galnofen.com.giftao.galnofenListener.GetProductListener;
import app.galnofen.com.giftao.galnofenListener.GetStrategyListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.HreadViewPagerBean;
import app.galnofen.com.giftao.gifttaobeanall.ProductBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyBean;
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
 * 请求所有数据的工具类
 */

public class HomeFragmentAllResponseUtil {

    /**
     * Every request from this class is queued with this same tag, so they can be grouped together
     * in AppController's queue.
     */
    String tag = "HomeFragment";
    private static HomeFragmentAllResponseUtil homeFragmentAllNetworkManager;

    private HomeFragmentAllResponseUtil() {
    }

    public static HomeFragmentAllResponseUtil getHomeFragmentAllNetworkManager() {
        // The instance is created on the first call; every later call returns that same object.
        if (homeFragmentAllNetworkManager == null) {
            homeFragmentAllNetworkManager = new HomeFragmentAllResponseUtil();
        }
        return
                homeFragmentAllNetworkManager;
    }

    /**
     * 获取首页滚动的HreadViewPager
     *
     * @param context
     * @param keyParam
     * @param param
     * @param getHreadViewPagerListener
     */
    public void getHomeHreadViewPagerInfo(Context context, String keyParam,
                                          HashMap<String, Object> param,
                                          final GetHreadViewPagerListener getHreadViewPagerListener) {
        // The key and the map together decide the final URL; the map is not sent as a request body
        // because the request is a GET with a null body.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(keyParam, param);
        // The null third argument means no JSON body is posted; Volley parses the response text
        // into the JSONObject given to onResponse.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<HreadViewPagerBean>() {
                        }.getType();
                        // Only when the status check passes is the body turned into a bean; any
                        // other status skips parsing entirely, so the listener gets either
                        // adsSuccess or hreadViewPagerNotMessage, never both.
                        if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                            // The whole response, not one field of it, is re-serialised to a
                            // string and mapped onto HreadViewPagerBean, so the bean's fields must
                            // match the top-level JSON keys. If Gson throws here, no listener
                            // method is called by this code.
                            HreadViewPagerBean jsonBean = gson.fromJson(response.toString(), type);
                            getHreadViewPagerListener.adsSuccess(jsonBean);
                        } else {
                            getHreadViewPagerListener.hreadViewPagerNotMessage();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and error HTTP codes reported by Volley arrive here
                // instead of onResponse, so exactly one of the three listener callbacks fires per
                // request.
                getHreadViewPagerListener.adsFiled(error);
            }
        });

        // The request does nothing until it is added to the queue; the method returns at once and
        // the listener is called later.
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * 获取首页每周一季
     *
     * @param context
     * @param keyParam
     * @param param
     * @param strategyListener
     */
    public void getHomeWeeklyRecommendStrategyInfo(Context context, String keyParam,
                                                   HashMap<String, Object> param, final GetStrategyListener strategyListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(keyParam, param);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<StrategyBean>() {
                        }.getType();
                        // Same pattern as the banner request: a good status leads to
                        // strategySuccess with a parsed StrategyBean, any other status to
                        // strategyNotMessage.
                        if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                            StrategyBean jsonWeek = gson.fromJson(response.toString(), type);
                            strategyListener.strategySuccess(jsonWeek);
                        } else {
                            strategyListener.strategyNotMessage();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                strategyListener.strategyFail(error);
            }

        });

        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * 获取热销商品的展示
     *
     * @param context
     * @param keyParam
     * @param param
     * @param getHomeHotProductListener
     */
    public void getHomeHotGiftInfo(Context context, String keyParam,
                                   HashMap<String, Object> param, final GetProductListener getHomeHotProductListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(keyParam, param);
        // Writes the full request URL to the log at error level under the tag "homeHot" on every
        // call.
        Log.e("homeHot", URL);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ProductBean>() {
                }.getType();
                // A passing status gives giftSuccess with a ProductBean; otherwise giftNotMessage
                // is called and the body is not parsed.
                if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                    ProductBean jsonBean = gson.fromJson(response.toString(), type);
                    getHomeHotProductListener.giftSuccess(jsonBean);
                } else {
                    getHomeHotProductListener.giftNotMessage();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getHomeHotProductListener.giftFiled(error);
            }

        });

        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * 项目的Url
     *
     * @param keyParam
     * @param param
     * @param categoryProjectListener
     */
    public void getBussProDeaitl(String keyParam, HashMap<String, Object> param,
                                 final GetCategoryProjectListener categoryProjectListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(keyParam, param);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // No status check and no parsing: the listener receives the raw JSONObject and
                // must judge success itself.
                categoryProjectListener.projectSuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                categoryProjectListener.projectFiled(error);
            }
        });

        AppController.getInstance().addToRequestQueue(objectRequest, tag);
    }

    /**
     * 获取全网搜索按钮的弹出
     *
     * @param keyParam
     * @param param
     * @param categoryProjectListener
     */
    public void getHomeHoldProductInfo(String keyParam, HashMap<String, Object> param,
                                       final GetCategoryProjectListener categoryProjectListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(keyParam, param);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Identical handling to getBussProDeaitl, so both requests report through
                // projectSuccess and projectFiled and a listener cannot tell them apart by
                // callback.
                categoryProjectListener.projectSuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                categoryProjectListener.projectFiled(error);
            }
        });

        AppController.getInstance().addToRequestQueue(objectRequest, tag);
    }

    /**
     * 首页进行收藏的请求
     *
     * @param context
     * @param keyParam
     * @param param
     * @param successOrFiledListener
     */
    public void getHomeCollect(Context context, String keyParam,
                               HashMap<String, Object> param, final GetSuccessOrFiledListener successOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(keyParam, param);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SuccessOrFiledBean>() {
                        }.getType();
                        // Unlike the banner, strategy and gift methods, this skips the status
                        // check, so any JSON response is parsed into SuccessOrFiledBean and passed
                        // to success; the caller has to read the bean to learn whether collecting
                        // worked.
                        SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);
                        successOrFiledListener.success(jsonBean);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only Volley-level errors reach filed; a server reply reporting failure still
                // arrives through success above.
                successOrFiledListener.filed(error);
            }

        });

        AppController.getInstance().addToRequestQueue(request, tag);
    }
}
