/*
 * Sends the forum theme requests through one shared Volley queue and turns each reply into a call
 * on the listener the caller passes in. Most methods build a URL from a base url and a parameter
 * map, queue a JsonObjectRequest under the tag "BBSTheme", and then either parse the reply with
 * Gson into a bean or hand over the raw JSONObject. Only getBBSThemeInfo and
 * getThemeCommentComment check the reply's status field first, choosing between a success and a
 * no-data callback; the others treat any reply as success. Every VolleyError goes to the
 * listener's failure method. The single instance keeps no state between calls beyond the tag.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;
import android.util.Log;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.GetBBSThemeInfoLIstener;
import app.galnofen.com.giftao.galnofenListener.GetBBSUserDetailCommentListener;
import app.galnofen.com.giftao.galnofenListener.GetBbsJpushListener;
import app.galnofen.com.giftao.galnofenListener.GetCommunityThemeAddCommListtener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.galnofenListener.GetThemeSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BBSThemeInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.BBSUserCommentBean;
import app.galnofen.com.giftao.gifttaobeanall.CommunityThemeDetailAddComm;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BBSThemeInfoResponseUtil {

    /**
     * Created lazily by the accessor below and reused afterwards; the private constructor leaves
     * that accessor as the only way to obtain an instance.
     */
    private static BBSThemeInfoResponseUtil bbsThemeInfoResponseUtil;

    /**
     * Handed to addToRequestQueue with each request, so every request from this class carries the
     * same tag.
     */
    String tag = "BBSTheme";

    private BBSThemeInfoResponseUtil() {
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static BBSThemeInfoResponseUtil getBbsThemeInfoResponseUtil() {
        if (bbsThemeInfoResponseUtil == null) {
            bbsThemeInfoResponseUtil = new BBSThemeInfoResponseUtil();
        }
        return bbsThemeInfoResponseUtil;
    }

    /**
     * Fetches a theme's info by GET. The listener gets one of three outcomes. A reply whose status
     * is "true" is parsed into a BBSThemeInfoBean for getThemeInfoSuccess. Any other reply calls
     * getThemeInfoNotMessage with no argument. A VolleyError calls getThemeInfoFiled. For example,
     * {"status":"false"} takes the middle path, and its other fields are never read.
     */
    public void getBBSThemeInfo(String url, HashMap<String, Object> params,
                                final GetBBSThemeInfoLIstener getBBSThemeInfoLIstener) {
        // The params are folded into the URL built by getUrlParameter, and the request carries no
        // body because the third constructor argument is null.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BBSThemeInfoBean>() {
                        }.getType();
                        // The status check runs before parsing, so Gson only sees replies the
                        // server marked as "true".
                        if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                            BBSThemeInfoBean jsonBean = gson.fromJson(response.toString(), type);
                            getBBSThemeInfoLIstener.getThemeInfoSuccess(jsonBean);
                        } else {
                            getBBSThemeInfoLIstener.getThemeInfoNotMessage();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error responses arrive here as a VolleyError
                // instead of reaching onResponse.
                getBBSThemeInfoLIstener.getThemeInfoFiled(error);
            }
        });
        // Nothing is sent until the request is added to the application-wide queue; the listeners
        // above run only after that.
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Follows the same three-way flow as getBBSThemeInfo. A status-checked reply becomes a
     * BBSUserCommentBean for DetailCommentSuccess, and DetailCommentNotMessage and DetailFiled
     * cover the other two cases.
     */
    public void getThemeCommentComment(Context context, String url, HashMap<String, Object> params,
                                       final GetBBSUserDetailCommentListener getBBSFindDetailCommentListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BBSUserCommentBean>() {
                        }.getType();
                        if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                            BBSUserCommentBean jsonBean = gson.fromJson(response.toString(), type);
                            getBBSFindDetailCommentListener.DetailCommentSuccess(jsonBean);
                        } else {
                            getBBSFindDetailCommentListener.DetailCommentNotMessage();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getBBSFindDetailCommentListener.DetailFiled(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Posts form fields instead of a query: the url is used as given, and the params map becomes
     * the request body through getParams. The raw string reply is parsed straight into a
     * SuccessOrFiledBean with no status check, so even a reply that reports failure reaches
     * success, and telling the outcomes apart is left to the listener.
     */
    public void getBBSThemeSendPhoto(Context context, String url, final Map<String, String> params, final
    GetSuccessOrFiledListener successOrFiledListener) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SuccessOrFiledBean>() {
                        }.getType();
                        // If the body is not JSON that Gson can map to SuccessOrFiledBean,
                        // fromJson throws here and neither listener method is called.
                        SuccessOrFiledBean jsonBean = gson.fromJson(response, type);
                        successOrFiledListener.success(jsonBean);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        successOrFiledListener.filed(error);
                    }
                }) {
            // Volley asks for the form fields here; the map given to the method is returned as is.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest, tag);
    }

    /**
     * Sends a GET built from params and reports the parsed SuccessOrFiledBean together with the
     * caller's position, unchanged, so the listener can tell which call the reply answers. There
     * is no status check, and the filed callback for a VolleyError gets no position.
     */
    public void getAddThemeFoucs(String url, HashMap<String, Object> params,
                                 final GetThemeSuccessOrFiledListener getSuccessOrFiledListener,
                                 final int position) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SuccessOrFiledBean>() {
                        }.getType();
                        SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);
                        // The position is the value captured when the method was called, not
                        // anything taken from the reply.
                        getSuccessOrFiledListener.success(jsonBean, position);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getSuccessOrFiledListener.filed(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Sends a GET whose reply is parsed into a CommunityThemeDetailAddComm and passed to
     * successAddComm whatever its status field says; errors go to filedAddComm.
     */
    public void getAddCommInfo(Context context, String url, HashMap<String, Object> params,
                               final GetCommunityThemeAddCommListtener getCommunityThemeAddCommListtener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<CommunityThemeDetailAddComm>() {
                        }.getType();
                        // A reply Gson cannot map to this bean throws from fromJson, and
                        // successAddComm is then skipped.
                        CommunityThemeDetailAddComm jsonBean = gson.fromJson(response.toString(), type);
                        getCommunityThemeAddCommListtener.successAddComm(jsonBean);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getCommunityThemeAddCommListtener.filedAddComm(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Sends a GET and reports any reply as a SuccessOrFiledBean through success, with no status
     * check, while Volley errors go through filed. getAddThemeCommentPraise and
     * getCancelThemeCommentPraise take the same steps with the same listener type and differ only
     * in the url and params the caller supplies.
     */
    public void getAddThemeComment(Context context, String url, HashMap<String, Object> params,
                                   final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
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
                getSuccessOrFiledListener.filed(error);


            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * This method and getAddThemeCommentPhoto use POST, unlike the GET methods. Even so, the
     * params still travel in the URL built by getUrlParameter, and the body stays empty because no
     * JSON object is given to the request.
     */
    public void getAddThemeCommentInComment(Context context, String url, HashMap<String, Object> params,
                                            final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        // The null third argument is what leaves the POST body empty; adding data to the body
        // would mean passing a JSONObject here.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, null,
                new Response.Listener<JSONObject>() {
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
                getSuccessOrFiledListener.filed(error);

            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Uses the same POST-with-URL-parameters flow and the same callbacks as
     * getAddThemeCommentInComment.
     */
    public void getAddThemeCommentPhoto(Context context, String url, HashMap<String, Object> params,
                                        final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, null,
                new Response.Listener<JSONObject>() {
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
                getSuccessOrFiledListener.filed(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Reports success and failure exactly as getAddThemeComment does; the reply is not
     * status-checked.
     */
    public void getAddThemeCommentPraise(Context context, String url, HashMap<String, Object> params,
                                         final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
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
                getSuccessOrFiledListener.filed(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Mirrors getAddThemeCommentPraise step for step; the action the server takes depends only on
     * the url passed in.
     */
    public void getCancelThemeCommentPraise(Context context, String url, HashMap<String, Object> params,
                                            final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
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
                getSuccessOrFiledListener.filed(error);

            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Fetches theme detail by GET and hands the unparsed JSONObject to the listener, which is left
     * to check the status and do any parsing.
     */
    public void getThemeDetail(String url, HashMap<String, Object> params,
                              final GetBbsJpushListener bbsJpushListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        // Writes the full request URL, parameters included, to the log at error level on every
        // call.
        Log.e("URl", URL);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The second argument is always the literal 2; the reply is passed on
                        // exactly as received.
                        bbsJpushListener.getProductData(response, 2);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bbsJpushListener.getProductFiled(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }
}
