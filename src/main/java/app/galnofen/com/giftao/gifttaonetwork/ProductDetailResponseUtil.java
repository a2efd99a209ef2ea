/*
 * Sends GET requests for item details, item comments, adding a comment and favouriting an item,
 * and hands each result to a caller-supplied listener. Each method builds the full URL from a base
 * URL and a parameter map through GetUrlFromParams, wraps it in a Volley JsonObjectRequest, and
 * queues it on the shared AppController queue under this class's tag. The detail and comment
 * methods first ask GetBackJosnStatus whether the reply counts as valid, then parse it with Gson
 * into a bean; the write-style methods parse straight into SuccessOrFiledBean. One method passes
 * the raw JSONObject through untouched. Results arrive later through the listener, never as return
 * values.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;
import android.util.Log;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.galnofenListener.GetProductDetailListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.galnofenListener.GetUserCommentListener;
import app.galnofen.com.giftao.gifttaobeanall.ProductDetailBean;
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

/**
 * 类说明：物件详情响应解析类
 *
 */
public class ProductDetailResponseUtil {

    /**
     * Single shared instance, created lazily by the getter below; the constructor is private, so
     * the getter is the only way to obtain one.
     */
    private static ProductDetailResponseUtil oneProductDetailResponseUtil;

    private ProductDetailResponseUtil() {

    }

    /**
     * 获得一个单纯的响应对象
     */
    public static ProductDetailResponseUtil getOneProductDetailResponseUtil() {
        // The first call creates the instance and every later call returns that same object, so
        // the tag field below is shared by all callers.
        if (oneProductDetailResponseUtil == null) {
            oneProductDetailResponseUtil = new ProductDetailResponseUtil();
        }
        return oneProductDetailResponseUtil;
    }

    /**
     * Every request this class queues carries this tag, so anything on the AppController queue
     * that works by tag treats all of them as one group.
     */
    String tag = "productDeatil";


    /**
     * 物件详情的解析
     *
     * @param context
     * @param url
     * @param parametes
     * @param getProductDetailListener
     */
    public void GetOneProductDetailInfo(Context context, String url, HashMap<String, Object> parametes, final GetProductDetailListener getProductDetailListener) {
        // The parameters become part of the URL rather than a request body, because every request
        // here is a GET with a null JSON body.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parametes);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Gson gson = new Gson();
                // The anonymous TypeToken subclass captures ProductDetailBean as a reflective Type
                // for Gson; for a non-generic bean this gives the same result as passing the
                // class.
                Type type = new TypeToken<ProductDetailBean>() {
                }.getType();
                //判断是否正常返回数据
                if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                    // The reply is parsed only after the status check passes, so the listener gets
                    // exactly one of three calls: success with a bean, no-message when the status
                    // check fails, or failed when Volley reports an error.
                    ProductDetailBean jsonBean = gson.fromJson(response.toString(), type);
                    //发送消息
                    getProductDetailListener.productDetailSuccess(jsonBean);
                } else {//回弹不成功
                    // No bean is built here, so a reply that arrived but did not pass the status
                    // check is reported separately from a network or HTTP failure.
                    getProductDetailListener.productDetailNoMessage();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错
                getProductDetailListener.productDetailFiled(error);
            }
        });
        // Queuing returns at once; the listener is called later from the Volley callbacks, so
        // callers must not expect a result when this method returns.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }

    /**
     * 物件详情的请求，直接返回原始JSON
     *
     * @param url
     * @param parametes
     * @param getProductDetailListener
     */
    public void GetOnePhStoreProductDetailInfo(String url, HashMap<String, Object> parametes, final GetCategoryProjectListener getProductDetailListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parametes);
        // Writes the built URL to the log at error level under the tag "result" before the request
        // is sent.
        Log.e("result",URL);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            // No status check and no Gson parsing happen here: the listener receives the
            // JSONObject as Volley produced it and must judge and decode it itself.
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                getProductDetailListener.projectSuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错
                getProductDetailListener.projectFiled(error);

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }

    /**
     * 物件评论的解析
     *
     * @param context
     * @param url
     * @param parameter
     * @param getProductCommentListener
     */
    public void GetOneProductCommentInfo(Context context, String url, HashMap<String, Object> parameter, final GetUserCommentListener getProductCommentListener) {
        // Same flow as the detail request, but the reply is decoded into UserCommentBean and
        // routed to the comment listener's success, not-message and failed methods.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parameter);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Gson gson = new Gson();
                Type type = new TypeToken<UserCommentBean>() {
                }.getType();
                //判断是否正常返回数据
                if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                    UserCommentBean jsonBean = gson.fromJson(response.toString(), type);
                    //发送消息
                    getProductCommentListener.getCommentSuccess(jsonBean);
                } else {//回弹不成功
                    getProductCommentListener.getCommentNotMessage();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //请求出错
                getProductCommentListener.getCommentFiled(error);

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }


    /**
     * 添加物件评论的请求
     *
     * @param context
     * @param url
     * @param parameter
     * @param successOrFiledListener
     */
    public void GetOneProductAddCommentInfo(Context context, String url, HashMap<String, Object> parameter, final GetSuccessOrFiledListener successOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parameter);
        // Adding a comment is also sent as a GET, so the comment content must travel in the
        // parameter map and end up in the query string.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*回弹成功返回的数据*/
                //json的解析
                Gson gson = new Gson();
                Type type = new TypeToken<SuccessOrFiledBean>() {
                }.getType();
                // Unlike the detail and comment reads, no status check runs here: any reply Volley
                // accepts is parsed and passed to success, so the caller must inspect the
                // SuccessOrFiledBean to learn whether the server accepted the action.
                SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);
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
     * 物件收藏的请求
     *
     * @param context
     * @param url
     * @param parameter
     * @param successOrFiledListener
     */
    public void GetOneProductCollection(Context context, String url, HashMap<String, Object> parameter, final GetSuccessOrFiledListener successOrFiledListener) {
        // Same request and result handling as adding a comment, with SuccessOrFiledBean passed to
        // success whatever its content.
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
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }


    /**
     * 物件收藏的请求
     *
     * @param url
     * @param parameter
     * @param successOrFiledListener
     */

    public void getProductCollection(String url, HashMap<String, Object> parameter, final GetSuccessOrFiledListener successOrFiledListener) {
        // Produces the same request and callbacks as GetOneProductCollection given the same URL
        // and parameters, but takes no Context and logs the built URL first.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, parameter);
        Log.e("result",URL);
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
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag);
    }
}
