/*
 * Builds GET requests from a server address plus a parameter map, queues them on the shared Volley
 * queue under one tag, and reports results through listener callbacks. Callers reach it through
 * one lazily created instance. The two fetch methods first ask GetBackJosnStatus whether the
 * response reports success, and only then parse it with Gson into MyCommReleaseInfoBean; otherwise
 * they call the listener's no-message callback. The delete method parses every response into
 * SuccessOrFiledBean without that check. Network and HTTP errors go to each listener's failure
 * callback.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.GetCommCollListener;
import app.galnofen.com.giftao.galnofenListener.GetCommReleListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.MyCommReleaseInfoBean;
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

public class UserCommunityResponseUtil {
    /**
     * Every request from this class is queued with this tag, so cancelling by this tag on the
     * shared Volley queue stops all of them at once, whichever method started them.
     */
    private String tag  = "myComn";
    private static UserCommunityResponseUtil userCommunityResponseUtil;

    private UserCommunityResponseUtil(){}

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static UserCommunityResponseUtil getUserCommunityResponseUtil(){
        if(userCommunityResponseUtil == null){
            userCommunityResponseUtil = new UserCommunityResponseUtil();
        }
        return userCommunityResponseUtil;
    }

    public void getUserReleaseInfo(Context context, String server, HashMap<String,Object> confHashMap, final GetCommReleListener commReleListener) {
        // The URL is built by GetUrlFromParams from server and confHashMap. The method returns as
        // soon as the request is queued, and the listener is called later, when Volley delivers
        // the response or the error.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(server, confHashMap);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<MyCommReleaseInfoBean>() {
                }.getType();
                // The status check comes before parsing, so a response the status helper rejects
                // never reaches Gson, and the listener gets commReleNotMessage instead of a bean.
                boolean isSuccess = GetBackJosnStatus.getGetBackJosnStatus().getStatus(response);
                if (isSuccess) {
                    MyCommReleaseInfoBean jsonBean = gson.fromJson(response.toString(), type);
                    commReleListener.commReleSuccess(jsonBean);
                } else {
                    commReleListener.commReleNotMessage();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP failures arrive here instead of onResponse. The listener
                // therefore hears one of three things: a parsed bean, a no-message call, or this
                // failure.
                commReleListener.commReleFiled(error);
            }
        });
        // Queueing is what sends the request; without this line the request object is built but
        // never run.
        AppController.getInstance().addToRequestQueue(jor, tag);
    }
//-------------------------------------------------获取用户收藏的信息
    public void getUserCollectInfo(Context context, String server, HashMap<String,Object> confHashMap, final GetCommCollListener commCollListener) {
            // Fetches the user's collected items with the same flow as the release method. It
            // parses into the same MyCommReleaseInfoBean type and reports through the collect
            // listener's callbacks.
            String URL  = GetUrlFromParams.getUrlFromParameter().getUrlParameter(server, confHashMap);
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<MyCommReleaseInfoBean>() {
                    }.getType();
                    //解析json格式是否正确
                    boolean isSuccess = GetBackJosnStatus.getGetBackJosnStatus().getStatus(response);
                    if (isSuccess) {
                        MyCommReleaseInfoBean jsonBean = gson.fromJson(response.toString(), type);
                        commCollListener.commCollSuccess(jsonBean);
                    } else {
                        commCollListener.commCollNotMessage();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    commCollListener.commCollFiled(error);
                }
            });
            AppController.getInstance().addToRequestQueue(jor, tag);
        }
//-----------------------------------------------删除用户收藏列表
    public void getUserDeleteCollect(Context context,String server,HashMap<String,Object> confHashMap,final GetSuccessOrFiledListener getSuccessOrFiledListener){
        // Sends the delete-collect request. Unlike the two fetch methods there is no status check:
        // any JSON body is parsed into SuccessOrFiledBean and passed to success. The caller must
        // read the bean's own fields to learn whether the deletion took place.
        String URL  = GetUrlFromParams.getUrlFromParameter().getUrlParameter(server, confHashMap);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<SuccessOrFiledBean>() {
                }.getType();

                SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);

                    getSuccessOrFiledListener.success(jsonBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only transport or HTTP errors reach filed; a server reply that reports failure
                // still goes to success above.
                getSuccessOrFiledListener.filed(error);
            }
        });
        AppController.getInstance().addToRequestQueue(jor,tag);
    }
}
