/*
 * Fetches startup-screen information over GET and reports it through a GetStartUpInfoListtener.
 * The getter returns one lazily created instance. Both methods build the URL from a base URL and a
 * parameter map, queue a Volley request under the "StartUpInfo" tag, check the reply with
 * GetBackJosnStatus and parse it into StartUpInfoBean, so a caller can point either one at a
 * different endpoint and handle the results with the same listener.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.GetStartUpInfoListtener;
import app.galnofen.com.giftao.gifttaobeanall.StartUpInfoBean;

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
 * 类说明：请求启动页的信息
 *
 */
public class StartUpInfoResponseUtil {
    /**
     * Shared instance, created on the first call to the getter and reused after that.
     */
    private static StartUpInfoResponseUtil startUpInfoResponseUtil;

    private StartUpInfoResponseUtil() {

    }

    /**
     * 获得一个单纯的响应对象
     */
    public static StartUpInfoResponseUtil getStartUpInfoResponseUtil() {
        if (startUpInfoResponseUtil == null) {
            startUpInfoResponseUtil = new StartUpInfoResponseUtil();
        }
        return startUpInfoResponseUtil;
    }

    /**
     * Tag carried by both startup requests on the shared AppController queue.
     */
    String tag = "StartUpInfo";

    /**
     * 获得启动页谋则的响应
     *
     * @param context
     * @param url
     * @param parameter
     * @param getStartUpInfoListtener
     */
    public void getStartInfo(Context context, String url, HashMap<String,Object> parameter, final GetStartUpInfoListtener getStartUpInfoListtener) {
        // The parameter map is folded into the URL because the request below is a GET with no
        // body.
        String URL= GetUrlFromParams.getUrlFromParameter().getUrlParameter(url,parameter);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Gson gson = new Gson();
                Type type = new TypeToken<StartUpInfoBean>() {
                }.getType();
                //判断是否正常返回数据
                if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                    // The reply is parsed only after the status check passes, so
                    // startUpInfoSuccesss always receives a bean built from an accepted reply.
                    StartUpInfoBean jsonBean = gson.fromJson(response.toString(), type);
                    getStartUpInfoListtener.startUpInfoSuccesss(jsonBean);
                } else {//回弹不成功
                    // A reply that arrived but failed the status check gets no bean; the listener
                    // learns only that there was no usable message.
                    getStartUpInfoListtener.startUpInfoNotMessage();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错
              getStartUpInfoListtener.startUpInfFiled(error);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }

    /**
     * 获得Android端的启动信息，结果同样按启动页信息解析
     */
    public void getAndroidUpInfo(Context context, String url, HashMap<String, Object> parameter, final GetStartUpInfoListtener getStartUpInfoListtener) {
        // The handling matches getStartInfo line for line, including the bean type and the
        // listener methods called, so results from the two calls look the same to the listener;
        // only the URL and parameters the caller passes differ.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parameter);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Gson gson = new Gson();
                Type type = new TypeToken<StartUpInfoBean>() {
                }.getType();
                //判断是否正常返回数据
                if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                    StartUpInfoBean jsonBean = gson.fromJson(response.toString(), type);
                    getStartUpInfoListtener.startUpInfoSuccesss(jsonBean);
                } else {//回弹不成功
                    getStartUpInfoListtener.startUpInfoNotMessage();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错
                getStartUpInfoListtener.startUpInfFiled(error);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }
}
