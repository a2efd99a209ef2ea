/*
 * Fetches and adds strategy comments through the shared Volley queue. Both calls are GETs with the
 * params folded into the URL, and both are tagged "StrategyComment". The fetch parses only when
 * the reply's status field is "true", while the add parses any reply as a SuccessOrFiledBean;
 * Volley errors go to each listener's failure method.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.galnofenListener.GetUserCommentListener;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaobeanall.UserCommentBean;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class CommentsStrategyResponseUtil {

    private static CommentsStrategyResponseUtil commentsStrategyResponseUtil;

    /**
     * Every request from this class is queued with this tag.
     */
    String tag = "StrategyComment";

    private CommentsStrategyResponseUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CommentsStrategyResponseUtil getCommentsStrategyResponseUtil() {
        if (commentsStrategyResponseUtil == null) {
            commentsStrategyResponseUtil = new CommentsStrategyResponseUtil();
        }
        return commentsStrategyResponseUtil;
    }

    /**
     * Has three outcomes. Status "true" gives a UserCommentBean to getCommentSuccess, any other
     * status or a missing one calls getCommentNotMessage, and a VolleyError calls getCommentFiled.
     */
    public void GetStrategyComment(Context context, String url, HashMap<String, Object> params,
                                   final GetUserCommentListener getStrategyCommentListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<UserCommentBean>() {
                        }.getType();
                        if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                            UserCommentBean jsonBean = gson.fromJson(response.toString(), type);
                            getStrategyCommentListener.getCommentSuccess(jsonBean);
                        } else {
                            getStrategyCommentListener.getCommentNotMessage();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getStrategyCommentListener.getCommentFiled(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Sends the new comment as a GET whose URL carries the params. The reply is not
     * status-checked, so a server-side refusal still reaches success as a bean and has to be read
     * there.
     */
    public void GetStragetAddComment(Context context, String url, HashMap<String, Object> params,
                                     final GetSuccessOrFiledListener successOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SuccessOrFiledBean>() {
                        }.getType();
                        // A reply Gson cannot map makes fromJson throw here, and then neither
                        // success nor filed is called.
                        SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);
                        successOrFiledListener.success(jsonBean);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                successOrFiledListener.filed(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

}
