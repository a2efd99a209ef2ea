/*
 * Sends the search request and delivers the parsed result to a GetSearchListener. The getter hands
 * out one lazily created instance. The single method builds a GET URL from a base URL and a
 * parameter map, queues it on the AppController queue under the "Search" tag, and lets
 * GetBackJosnStatus decide whether the reply is parsed into SearchStrategyProductBean or reported
 * as empty.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.GetSearchListener;
import app.galnofen.com.giftao.gifttaobeanall.SearchStrategyProductBean;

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
 * 类说明：gifttao的搜索请求
 *
 */
public class SearchResponseUtil {
    private static SearchResponseUtil searchResponseUtil;

    private SearchResponseUtil() {

    }

    /**
     * 获得一个单纯的响应对象
     */
    public static SearchResponseUtil getSearchResponseUtil() {
        // The first call creates the instance; every later call returns the same one.
        if (searchResponseUtil == null) {
            searchResponseUtil = new SearchResponseUtil();
        }
        return searchResponseUtil;
    }


    /**
     * Tag attached to every search request this class queues on the shared queue.
     */
    String tag = "Search";

    /**
     * 搜索的请求
     *
     * @param context
     * @param url
     * @param parameter
     * @param searchListener
     */
    public void getSearchReasponseInfo(Context context, String url, HashMap<String, Object> parameter, final GetSearchListener searchListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parameter);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Gson gson = new Gson();
                Type type = new TypeToken<SearchStrategyProductBean>() {
                }.getType();
                //判断是否正常返回数据
                if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                    // Gson parsing runs only when the status check passes, so searchSuccess never
                    // receives a bean from a reply that failed it.
                    SearchStrategyProductBean jsonBean = gson.fromJson(response.toString(), type);
                    searchListener.searchSuccess(jsonBean);
                } else {//回弹不成功
                    // This path means the server answered but the status check rejected the reply;
                    // transport errors go to searchFiled instead.
                    searchListener.searchNotMessage();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错
                searchListener.searchFiled(error);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }
}
