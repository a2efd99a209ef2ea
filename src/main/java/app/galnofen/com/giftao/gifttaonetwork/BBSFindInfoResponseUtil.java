/*
 * Issues a set of HTTP calls through one lazily created shared instance, each method turning a
 * base url and parameters into a Volley request queued on AppController under one tag. Most
 * methods build a GET url with GetUrlFromParams, then either hand the raw JSONObject to the
 * listener or parse it with Gson into a bean, while Volley errors go to the listener's failure
 * callback. Only getDiscoverInfo checks the reply status before parsing; the rest deliver whatever
 * parses, so callers must read status themselves. One method posts form fields instead, and one
 * runs a blocking HttpUtils call on its own thread and reports back through the activity's
 * Handler.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.activity.CommunityFindDetailActivity;
import app.galnofen.com.giftao.galnofenListener.GetBBSFindAddDiscoverListtener;
import app.galnofen.com.giftao.galnofenListener.GetBBSfindInfoListener;
import app.galnofen.com.giftao.galnofenListener.GetBbsJpushListener;
import app.galnofen.com.giftao.galnofenListener.GetCategoryProjectListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.BBSFindAddDiscoverInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.BBSFindInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.tools.HttpUtils;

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

public class BBSFindInfoResponseUtil {

    /**
     * Tag attached to every request this class queues, so all of them share one group in
     * AppController's queue.
     */
    String tag = "Discover";

    /**
     * Shared instance, null until the first getBbsDiscoverInfoResponseUtil call creates it.
     */
    private static BBSFindInfoResponseUtil bbsDiscoverInfoResponseUtil;

    /**
     * Private, so the static accessor is the only way to obtain an instance.
     */
    private BBSFindInfoResponseUtil() {
    }

    /**
     * Creates the instance on first use; every later call returns that same object.
     */
    public static BBSFindInfoResponseUtil getBbsDiscoverInfoResponseUtil() {
        if (bbsDiscoverInfoResponseUtil == null) {
            bbsDiscoverInfoResponseUtil = new BBSFindInfoResponseUtil();
        }
        return bbsDiscoverInfoResponseUtil;
    }

    /**
     * Fetches by GET and builds a BBSFindInfoBean only when GetBackJosnStatus accepts the reply; a
     * rejected reply calls searchNotMessage and a Volley error calls searchFiled.
     */
    public void getDiscoverInfo(Context context, String url, HashMap<String, Object> params, final GetBBSfindInfoListener getDiscoverListener) {
        // GetUrlFromParams combines the base url with the Object-valued params; the result is what
        // gets requested and is logged at error level under the URL tag.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        Log.e("URL", URL);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass captures the type; for this non-generic bean it
                // is equivalent to BBSFindInfoBean.class.
                Type type = new TypeToken<BBSFindInfoBean>() {
                }.getType();
                // A rejected status skips Gson entirely, so the listener never receives a bean
                // built from that reply.
                if (GetBackJosnStatus.getGetBackJosnStatus().getStatus(response)) {
                    BBSFindInfoBean jsonBean = gson.fromJson(response.toString(), type);
                    getDiscoverListener.searchSuccess(jsonBean);
                } else {
                    getDiscoverListener.searchNotMessage();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getDiscoverListener.searchFiled(error);
            }
        });


        // Queuing is asynchronous: this method returns before either callback runs.
        AppController.getInstance().addToRequestQueue(request, tag);
    }


    /**
     * Unlike the parsing methods, hands the raw JSONObject to projectSuccess, leaving status
     * checks and parsing to the listener.
     */
    public void getDiscoverComment(String url, HashMap<String, Object> params, final GetCategoryProjectListener categoryProjectListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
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
     * Parses every reply that reaches onResponse into SuccessOrFiledBean with no status check, so
     * a server-side refusal still arrives through success and the caller must inspect status.
     */
    public void getCommentComm(String url, HashMap<String, Object> params, final GetSuccessOrFiledListener successOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<SuccessOrFiledBean>() {
                }.getType();
                // Gson leaves data null when the reply has no data key, so a listener reading
                // data.msg has to allow for that.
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

    /**
     * Sends params as a form-encoded POST body through the getParams override; url is used exactly
     * as given and params never enter it.
     */
    public void getAddDiscoverPhotoInfo(Context context, String url, final Map<String, String> params, final GetSuccessOrFiledListener successOrFiledListener) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Type type = new TypeToken<SuccessOrFiledBean>() {
                }.getType();
                // The reply arrives as a String, so Gson parses it directly, without the toString
                // step the JSON requests need.
                SuccessOrFiledBean jsonBean = gson.fromJson(response, type);
                successOrFiledListener.success(jsonBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                successOrFiledListener.filed(error);
            }
        }) {
            // Volley calls this while building the body; the captured map itself is returned, so
            // it reflects its contents at send time.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, tag);
    }

    /**
     * Same GET-then-parse flow as getCommentComm, but takes String-valued params and builds the
     * url with getUrlParameters instead of getUrlParameter.
     */
    public void GetAddDiscoverComment(String url, HashMap<String, String> params, final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameters(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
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
     * Runs HttpUtils.main on a new thread so the caller is not blocked, and tells the activity
     * only whether the result was empty; the result text itself is not passed on.
     */
    public void getAddThmemThemeInfo(Context context, final String url, final HashMap<String, String> params, final CommunityFindDetailActivity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpUtils.main(url, params);
                Message message = new Message();
                // what is 0 for an empty result and 1 for anything else; sendMessage from this
                // worker thread queues the message on the handler's own looper, where mHandler
                // reacts to it.
                if (result.equals("")) {
                    message.what = 0;
                    activity.mHandler.sendMessage(message);
                } else {
                    message.what = 1;
                    activity.mHandler.sendMessage(message);
                }
            }
        }).start();
    }


    /**
     * Issues a GET built from url and params and passes the parsed SuccessOrFiledBean to success
     * without a status check; the praise and collect methods below share this exact body.
     */
    public void GetAddDiscoverPraise(Context context, String url, HashMap<String, Object> params, final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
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
     * Identical flow to GetAddDiscoverPraise; which server action runs is decided solely by the
     * url the caller supplies.
     */
    public void GetCancenlDiscoverPraise(Context context, String url, HashMap<String, Object> params, final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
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
     * Identical flow to GetAddDiscoverPraise; only the caller's url differs.
     */
    public void GetAddDiscoverCollect(Context context, String url, HashMap<String, Object> params, final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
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
     * Identical flow to GetAddDiscoverCollect; only the caller's url differs.
     */
    public void GetCancelDiscoverCollect(Context context, String url, HashMap<String, Object> params, final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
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
     * Parses the reply into BBSFindAddDiscoverInfoBean without a status check, so a failure reply
     * still reaches successAddDiscover, with any missing fields left unset.
     */
    public void getAddDiscoverInfo(Context context, String url, HashMap<String, Object> params, final GetBBSFindAddDiscoverListtener addDiscoverListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BBSFindAddDiscoverInfoBean>() {
                }.getType();
                BBSFindAddDiscoverInfoBean jsonBean = gson.fromJson(response.toString(), type);
                addDiscoverListener.successAddDiscover(jsonBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                addDiscoverListener.filedAddDiscover(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);

    }

    /**
     * Passes the raw JSONObject to getProductData with the fixed second argument 1; parsing and
     * status checks are left to the listener, and Volley errors go to getProductFiled.
     */
    public void getDiscoverDetail(String url, HashMap<String, Object> params, final GetBbsJpushListener getDiscoverListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                getDiscoverListener.getProductData(response, 1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getDiscoverListener.getProductFiled(error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, tag);
    }
}
