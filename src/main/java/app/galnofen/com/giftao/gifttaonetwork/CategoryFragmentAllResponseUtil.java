/*
 * Loads the data behind the category screens through the shared Volley queue. Each method sends
 * one GET with the params folded into the URL and queues it under the tag "CategoryFragment".
 * Three of the four methods check the reply's status field first: "true" leads to a Gson parse
 * into a bean and a success callback, and anything else to a no-argument no-data callback.
 * getCategoryProjectInfo skips that check and passes the raw JSONObject on. Volley errors go to
 * each listener's failure method.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.GetCategoryFragmentCategoryListener;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.galnofenListener.GetHreadViewPagerListener;
import app.galnofen.com.giftao.galnofenListener.GetStrategyListener;
import app.galnofen.com.giftao.gifttaobeanall.CategoryFragmentCategoryBean;
import app.galnofen.com.giftao.gifttaobeanall.HreadViewPagerBean;
import app.galnofen.com.giftao.gifttaobeanall.StrategyBean;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class CategoryFragmentAllResponseUtil {

    /**
     * Created by the accessor on its first call and returned unchanged afterwards; the private
     * constructor blocks any other instance.
     */
    private static CategoryFragmentAllResponseUtil categoryFragmentAllResponseUtil;

    /**
     * Handed to addToRequestQueue with each request, so all requests from this class share this
     * tag.
     */
    String tag = "CategoryFragment";

    private CategoryFragmentAllResponseUtil() {
    }

    public static CategoryFragmentAllResponseUtil getCategoryFragmentAllResponseUtil() {
        if (categoryFragmentAllResponseUtil == null) {
            categoryFragmentAllResponseUtil = new CategoryFragmentAllResponseUtil();
        }
        return categoryFragmentAllResponseUtil;
    }

    /**
     * A reply such as {"status":"true", ...} is parsed into a HreadViewPagerBean for adsSuccess.
     * {"status":"0"}, or a reply with no status at all, calls hreadViewPagerNotMessage instead.
     */
    public void getCategoryHeaderViewPagerInfo(Context context, String url, HashMap<String, Object> params,
                                               final GetHreadViewPagerListener getHreadViewPagerListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<HreadViewPagerBean>() {
                        }.getType();
                        if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                            HreadViewPagerBean jsonBean = gson.fromJson(response.toString(), type);
                            getHreadViewPagerListener.adsSuccess(jsonBean);
                        } else {
                            getHreadViewPagerListener.hreadViewPagerNotMessage();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getHreadViewPagerListener.adsFiled(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Unlike the other methods here, this one takes no Context and does no status check: whatever
     * JSON arrives goes to projectSuccess, so the listener has to judge the status itself.
     */
    public void getCategoryProjectInfo(String url, HashMap<String, Object> params,
                                       final GetCategoryProjectListener categoryProjectListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        categoryProjectListener.projectSuccess(response);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                categoryProjectListener.projectFiled(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Here the TypeToken is built only inside the success branch, but the outcome matches the
     * other status-checked methods, with categoryNotData for any status other than "true".
     */
    public void getCategoryCategoryInfo(Context context, String url, HashMap<String, Object> params,
                                        final GetCategoryFragmentCategoryListener categoryFragmentCategoryListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                            Type type = new TypeToken<CategoryFragmentCategoryBean>() {
                            }.getType();
                            CategoryFragmentCategoryBean jsonBean = gson.fromJson(response.toString(), type);
                            categoryFragmentCategoryListener.categorySuccess(jsonBean);
                        } else {
                            categoryFragmentCategoryListener.categoryNotData();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                categoryFragmentCategoryListener.categoryFiled(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Uses the same status-gated flow, parsing into a StrategyBean; a non-"true" status calls
     * strategyNotMessage, and the failure callback here is strategyFail.
     */
    public void getCategoryDetailInfoByTopic(Context context, String url, HashMap<String, Object> params,
                                             final GetStrategyListener strategyListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<StrategyBean>() {
                        }.getType();
                        if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                            StrategyBean jsonBean = gson.fromJson(response.toString(), type);
                            strategyListener.strategySuccess(jsonBean);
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

}
