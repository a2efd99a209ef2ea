/*
 * Requests the user's liked strategy articles and liked gifts from the server and hands the parsed
 * beans to the caller's listener. Both methods are reached through one lazily created instance and
 * queue their requests on the shared Volley queue under the same tag. Each builds a GET URL with
 * GetUrlFromParams and checks the response status with GetBackJosnStatus. Only when that check
 * passes does Gson parse the response into StrategyBean or ProductBean. A failed status check and
 * a network error go to separate listener callbacks.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.GetProductListener;
import app.galnofen.com.giftao.galnofenListener.GetStrategyListener;
import app.galnofen.com.giftao.gifttaobeanall.ProductBean;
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

/**
 *用户喜欢的礼品和攻略
 */
public class UserLikeStrategyAndProduct {
    private static UserLikeStrategyAndProduct userLikeStrategyAndGift;
    /**
     * This package-private tag is used by both requests when they are added to the shared queue.
     */
    String tag = "UserLikeStrategy";
    private UserLikeStrategyAndProduct(){}
    /**
     * Returns the one instance, creating it on first use.
     */
    public static UserLikeStrategyAndProduct getUserLikeStrategyAndGift() {
        if(userLikeStrategyAndGift == null){
            userLikeStrategyAndGift = new UserLikeStrategyAndProduct();
        }
        return userLikeStrategyAndGift;
    }
//----------------------------------------------------喜欢的礼品攻略
    public void GetUserLikeStrategy(Context context,String server,HashMap<String,Object> confHashMap,final GetStrategyListener getStrategyListener) {
        // Returns right after queueing; the result arrives later through getStrategyListener.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(server, confHashMap);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<StrategyBean>() {
                }.getType();
                // This check gates parsing: only a response the status helper accepts is converted
                // into StrategyBean, and any other response produces strategyNotMessage.
                boolean isSuccess = GetBackJosnStatus.getGetBackJosnStatus().getStatus(response);
                if (isSuccess) {
                    StrategyBean jsonBean = gson.fromJson(response.toString(), type);
                    getStrategyListener.strategySuccess(jsonBean);
                } else {
                    getStrategyListener.strategyNotMessage();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure path, kept separate from the not-message path above.
                getStrategyListener.strategyFail(error);
            }
        });
        AppController.getInstance().addToRequestQueue(jor, tag);
    }
    //----------------------------------------------------喜欢的礼品
    public void getUserLikeGift(Context context, String server, HashMap<String,Object> confHashMap, final GetProductListener getGifttListener){
        // Same flow as the strategy request, but it parses into ProductBean and reports through
        // the gift callbacks.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(server, confHashMap);
        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<ProductBean>() {
                }.getType();
                // As above, a rejected status skips Gson and calls giftNotMessage.
                boolean isSuccess = GetBackJosnStatus.getGetBackJosnStatus().getStatus(response);
                if (isSuccess) {
                    ProductBean jsonBean = gson.fromJson(response.toString(), type);
                    getGifttListener.giftSuccess(jsonBean);
                } else {

                    getGifttListener.giftNotMessage();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getGifttListener.giftFiled(error);
            }
        });
        AppController.getInstance().addToRequestQueue(jor, tag);
    }

}
