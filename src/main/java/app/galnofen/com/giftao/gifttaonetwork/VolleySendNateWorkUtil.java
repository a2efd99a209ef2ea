/*
 * Sends a GET request built from a server address and parameter map. It passes the raw JSON reply,
 * or the Volley error, straight to a listener, with no parsing and no status check. One lazily
 * created instance serves all callers.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.VolleySendListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONObject;

//当只需要点赞等操作发送网络地址的操作时调用的方法
public class VolleySendNateWorkUtil {

    private static VolleySendNateWorkUtil volleySendNateWorkUtil;
    private VolleySendNateWorkUtil(){}

    public static VolleySendNateWorkUtil getVolleySendNateWorkUtil() {
        if(volleySendNateWorkUtil == null){
            volleySendNateWorkUtil = new VolleySendNateWorkUtil();
        }
        return volleySendNateWorkUtil;
    }

    /**
     * Queues the request and returns at once. Nothing here checks a success status, so the caller
     * must inspect the JSONObject itself. Requests go under the fixed tag VOLLEYUTILG, separate
     * from the tags of the other network helpers.
     */
    public void getVolleySendNateWork(String server,HashMap<String,Object> confHashMap,final VolleySendListener volleySendListener) {
            String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(server,confHashMap);
            JsonObjectRequest jor = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    volleySendListener.getVolleySuccess(response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    volleySendListener.getVolleyFiled(error);
                }
            });
            AppController.getInstance().addToRequestQueue(jor, "VOLLEYUTILG");
        }
}
