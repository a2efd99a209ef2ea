/*
 * Builds and sends the user-centre HTTP calls (push messages, login and registration, sign-in,
 * feedback, orders, footprints, upgrade checks, startup info) and hands each result to a
 * caller-supplied listener. Most methods turn a base url plus a parameter map into one request URL
 * with GetUrlFromParams, build a Volley request, and queue it through AppController under one
 * shared tag, so results always arrive later through callbacks rather than as return values. Three
 * response styles appear: some check GetBackJosnStatus first and pick a success or no-data
 * callback, some parse straight into a Gson bean, and some pass the raw JSONObject on. The only
 * shared state is the lazily created singleton and the tag, and no call depends on an earlier one.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import android.content.Context;
import android.util.Log;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.galnofenListener.GetAndroidPushMessageListener;
import app.galnofen.com.giftao.galnofenListener.GetAndroidUpdateListener;
import app.galnofen.com.giftao.galnofenListener.GetRaiseEndProductListener;
import app.galnofen.com.giftao.galnofenListener.GetRaiseOrderPayInfoListener;
import app.galnofen.com.giftao.galnofenListener.GetRaiseProductListener;
import app.galnofen.com.giftao.galnofenListener.GetSiginInfoListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.galnofenListener.GetUserFootPrintListener;
import app.galnofen.com.giftao.galnofenListener.GetUserInfomationListener;
import app.galnofen.com.giftao.galnofenListener.GetUserTaoProductListener;
import app.galnofen.com.giftao.galnofenListener.GetUsersTaoStrategyListener;
import app.galnofen.com.giftao.galnofenListener.VolleySendListener;
import app.galnofen.com.giftao.gifttaobeanall.AndroidPushMessageBean;
import app.galnofen.com.giftao.gifttaobeanall.AndroidUpdateBean;
import app.galnofen.com.giftao.gifttaobeanall.SiginInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaobeanall.UserFootPrintBean;
import app.galnofen.com.giftao.gifttaobeanall.UserInfomationBean;
import app.galnofen.com.giftao.gifttaobeanall.UserTaoProductBean;
import app.galnofen.com.giftao.gifttaobeanall.UsersTaoStrategyBean;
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

/**
 * 功 能:用于请求个人中心相关的数据
 */
public class PersonalCenterResonseUtil {
    /**
     * The single shared instance; it stays null until the first call to
     * getPersonalCenterResonseUtil and is then reused for the life of the process.
     */
    private static PersonalCenterResonseUtil personalCenterResonseUtil;
    /**
     * Label passed with every request from this class to AppController.addToRequestQueue, so all
     * of them are queued under the same tag, "PersonalCenter".
     */
    String tag = "PersonalCenter";

    /**
     * Private so that callers can only get the instance through getPersonalCenterResonseUtil; the
     * class keeps no per-call state, so one instance serves every request.
     */
    private PersonalCenterResonseUtil() {

    }

    ;

    /**
     * 利用单例模式,创建个人中心请求的类
     */
    public static PersonalCenterResonseUtil getPersonalCenterResonseUtil() {
        // Lazy creation: the first caller makes the instance, and each later call finds it
        // non-null and returns the same object.
        if (personalCenterResonseUtil == null) {
            personalCenterResonseUtil = new PersonalCenterResonseUtil();
        }
        // Callers chain the request method straight onto this result, for example
        // getPersonalCenterResonseUtil().getLogin(...).
        return personalCenterResonseUtil;
    }

    //获取推送信息
    public void getPushMessage(Context context, String url, HashMap<String, Object> params
            , final GetAndroidPushMessageListener getAndroidPushMessageListener) {
        // The params map is used only here, so whatever the server receives from it has to travel
        // in the URL that getUrlParameter returns.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        // A POST with a null JSON body: Volley sends no request body, and the endpoint sees only
        // the parameters carried in URL.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A new Gson is created for each response rather than shared; it is used
                        // only when the status check below passes.
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass captures AndroidPushMessageBean as the
                        // target type; for a non-generic class like this it is equivalent to
                        // passing the class itself.
                        Type type = new TypeToken<AndroidPushMessageBean>() {
                        }.getType();
                        // The status is read from the raw JSONObject before any bean is built, so
                        // a response whose status is false never reaches Gson and goes to the
                        // not-message callback instead.
                        boolean isStatus = GetBackJosnStatus.getGetBackJosnStatus().getStatus(response);
                        if (isStatus) {
                            AndroidPushMessageBean jsonBean = gson.fromJson(response.toString(), type);
                            getAndroidPushMessageListener.androiPushMessageSuccess(jsonBean);
                        } else {
                            // The server answered but its status was false, so this path is
                            // distinct from a network failure, which goes to
                            // androiPushMessageFiled below.
                            getAndroidPushMessageListener.androiPushMessageNotMessage();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for transport and HTTP-level failures (timeouts, no
                // connection, error status codes); the VolleyError is handed on unchanged.
                getAndroidPushMessageListener.androiPushMessageFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取dialog提交信息
    public void getAddTipInfo(Context context, String url, HashMap<String, Object> params
            , final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        // Unlike getPushMessage this is a GET, and it has no status check: every parsed response,
        // whatever its status field says, is reported through success.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SuccessOrFiledBean>() {
                        }.getType();
                        // The caller must inspect the SuccessOrFiledBean itself to tell a
                        // server-side refusal from an accepted request, because filed is called
                        // only on Volley errors.
                        SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);
                        getSuccessOrFiledListener.success(jsonBean);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getSuccessOrFiledListener.filed(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取签到返回APP用户信息
    public void getSinToUserInfo(Context context, String url, HashMap<String, Object> params
            , final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        // Same shape as getAddTipInfo: GET to the built URL, with the whole JSON body mapped to
        // SuccessOrFiledBean and no status gate.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SuccessOrFiledBean>() {
                        }.getType();
                        SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);
                        // The one listener interface, GetSuccessOrFiledListener, also serves
                        // getAddTipInfo, getRegister, getVerification, getAddFeedBack,
                        // getDeleteOrder and getOutLogin, so a listener shared between these calls
                        // cannot tell which one answered.
                        getSuccessOrFiledListener.success(jsonBean);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getSuccessOrFiledListener.filed(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取APP用户登陆结果
    public void getLogin(Context context, String url, HashMap<String, Object> params
            , final GetUserInfomationListener loginListener) {
        // Login parameters go into the URL and the request is sent as a GET.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<UserInfomationBean>() {
                        }.getType();
                        // A false status calls userInfoNotMessage without parsing, so a rejected
                        // login gives the listener no bean to read a message from.
                        boolean isStatus = GetBackJosnStatus.getGetBackJosnStatus().getStatus(response);
                        if (isStatus) {
                            UserInfomationBean jsonBean = gson.fromJson(response.toString(), type);
                            // Only a response that passes the status check is turned into a
                            // UserInfomationBean and delivered.
                            loginListener.userInfoSuccess(jsonBean);
                        } else {
                            loginListener.userInfoNotMessage();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure path; a successful HTTP reply with a false status never
                // comes here.
                loginListener.userInfoFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取APP注册结果
    public void getRegister(Context context, String url, HashMap<String, Object> params
            , final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        // A GET with no status gate: the listener's success receives every parsed reply, including
        // ones where the server refused the registration.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SuccessOrFiledBean>() {
                        }.getType();
                        // Gson maps only the fields SuccessOrFiledBean declares and ignores any
                        // extra keys in the response.
                        SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);
                        getSuccessOrFiledListener.success(jsonBean);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getSuccessOrFiledListener.filed(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取验证结果
    public void getVerification(Context context, String url, HashMap<String, Object> params
            , final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        // Same GET and parse pattern as getRegister; the verification outcome has to be read from
        // the bean's fields by the caller.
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
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //添加意见反馈
    public void getAddFeedBack(Context context, String url, final Map<String, String> params
            , final GetSuccessOrFiledListener getSuccessOrFiledListener) {
        // The url is used as given, with no GetUrlFromParams step, because the parameters travel
        // in the POST form body from getParams instead of the query string.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SuccessOrFiledBean>() {
                        }.getType();
                        // The response arrives as a String, so Gson parses it directly; if the
                        // text is not JSON that fits the bean, fromJson throws inside onResponse
                        // and neither listener method runs.
                        SuccessOrFiledBean jsonBean = gson.fromJson(response, type);
                        getSuccessOrFiledListener.success(jsonBean);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                getSuccessOrFiledListener.filed(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body, so the map must not be null and
                // its keys and values must be strings; it is captured by reference, so a later
                // change by the caller before sending would be sent too.
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag);
    }

    //删除订单
    public void getDeleteOrder(String url, HashMap<String, Object> params
            , final GetSuccessOrFiledListener getSuccessOrFiledListener) {

        // This method takes no Context, unlike most others; the parameters are folded into the URL
        // and sent as a plain GET.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        // A StringRequest is used here rather than a JsonObjectRequest, so parsing is left to Gson
        // on the raw text instead of Volley's JSON parser.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SuccessOrFiledBean>() {
                        }.getType();
                        // As in getAddFeedBack, text that is not JSON makes Gson throw before
                        // success is called.
                        SuccessOrFiledBean jsonBean = gson.fromJson(response, type);
                        getSuccessOrFiledListener.success(jsonBean);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                getSuccessOrFiledListener.filed(error);
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag);
    }

    //修改个人信息请求
    public void getRestarInfomation(Context context, String url, final Map<String, String> params
            , final GetUserInfomationListener userInfomationListener) {
        // Profile updates are POSTed to the url as given; the changed fields come only from params
        // through getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<UserInfomationBean>() {
                        }.getType();
                        // There is no status check here, unlike getLogin, so userInfoSuccess
                        // receives the parsed bean even when the server rejected the update, and
                        // userInfoNotMessage is never called from this method.
                        UserInfomationBean jsonBean = gson.fromJson(response, type);
                        userInfomationListener.userInfoSuccess(jsonBean);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                userInfomationListener.userInfoFiled(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The same map reference is returned every time Volley asks for the body, in the
                // same way as in getAddFeedBack.
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag);
    }

    //第三方登录
    public void getThirdMethodsLogin(Context context, String url, final HashMap<String, String> params
            , final GetUserInfomationListener loginListener) {
        // Uses getUrlParameters, the String-map variant, because params here is a HashMap<String,
        // String>; the same map is also handed to getParams below.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameters(url, params);
        // This request is a GET, so the body built from getParams is not sent (Volley writes a
        // body only for methods that carry one), and the parameters reach the server through URL
        // alone.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<UserInfomationBean>() {
                        }.getType();
                        // The reply is mapped to the same UserInfomationBean as a normal login,
                        // and like getRestarInfomation it reaches userInfoSuccess without a status
                        // check.
                        UserInfomationBean jsonBean = gson.fromJson(response, type);
                        loginListener.userInfoSuccess(jsonBean);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loginListener.userInfoFiled(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Kept for Volley's body handling, but for this GET request it has no effect on
                // what is sent.
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, tag);
    }

    //第三方登录(同步请求,返回结果字符串)
    public String getThirdMethodsLogin(Context context, String url, final HashMap<String, String> params) {
        // Overload of the third-party login with no listener: it returns whatever HttpUtils.main
        // gives back, directly to the caller, and neither builds a Volley request nor uses the
        // shared queue.
        return HttpUtils.main(url, params);
    }

    //获取用户的攻略列表
    public void getUsersTaoStrategy(Context context, String url, HashMap<String, Object> params
            , final GetUsersTaoStrategyListener getUsersTaoStrategyListener) {
        // Same status-gated GET pattern as getLogin, with the strategy list delivered as a
        // UsersTaoStrategyBean.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<UsersTaoStrategyBean>() {
                        }.getType();
                        // A false status means the user has no strategies to show, and it is
                        // reported through userStrategyNotMessage instead of as an empty bean.
                        boolean isStatus = GetBackJosnStatus.getGetBackJosnStatus().getStatus(response);
                        if (isStatus) {
                            UsersTaoStrategyBean jsonBean = gson.fromJson(response.toString(), type);
                            getUsersTaoStrategyListener.userStrategySuccess(jsonBean);
                        } else {
                            getUsersTaoStrategyListener.userStrategyNotMessage();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getUsersTaoStrategyListener.userStrategyFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取用户的商品列表
    public void getUsersTaoProduct(Context context, String url, HashMap<String, Object> params
            , final GetUserTaoProductListener getUserTaoProductListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        // Logs the full request URL, including every parameter folded into it, at info level under
        // the tag "URL".
        Log.i("URL", URL);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<UserTaoProductBean>() {
                        }.getType();
                        // A failed status is reported as userProductNotData. Transport errors go
                        // to userProductFiled instead.
                        boolean isStatus = GetBackJosnStatus.getGetBackJosnStatus().getStatus(response);
                        if (isStatus) {
                            // Parsing happens only after the status check passes, so
                            // UserTaoProductBean never has to cope with an error-shaped body.
                            UserTaoProductBean jsonBean = gson.fromJson(response.toString(), type);
                            getUserTaoProductListener.userProductSuccess(jsonBean);
                        } else {
                            getUserTaoProductListener.userProductNotData();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getUserTaoProductListener.userProductFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取当前签到信息
    public void getSiginInfoScore(Context context, String url, HashMap<String, Object> params
            , final GetSiginInfoListener getSiginInfoListener) {
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        // Logs the built URL at error level under "results", even though nothing has failed at
        // this point.
        Log.e("results", URL);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SiginInfoBean>() {
                        }.getType();
                        // No status check: any JSON reply is mapped to SiginInfoBean and passed to
                        // siginScoreSuccess, so a failed status shows up only in the bean's
                        // fields.
                        SiginInfoBean jsonBean = gson.fromJson(response.toString(), type);
                        getSiginInfoListener.siginScoreSuccess(jsonBean);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getSiginInfoListener.siginScoreFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取用户当前足迹列表
    public void getUsersFootPrint(Context context, String url, HashMap<String, Object> params
            , final GetUserFootPrintListener getUserFootPrintListener) {
        // Footprint list: a status-gated GET like getUsersTaoStrategy, where a false status
        // becomes footPrintNoData.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<UserFootPrintBean>() {
                        }.getType();
                        boolean isStatus = GetBackJosnStatus.getGetBackJosnStatus().getStatus(response);
                        if (isStatus) {
                            UserFootPrintBean jsonBean = gson.fromJson(response.toString(), type);
                            // The parsed list reaches footPrintSuccess only when getStatus
                            // returned true for this response.
                            getUserFootPrintListener.footPrintSuccess(jsonBean);
                        } else {
                            getUserFootPrintListener.footPrintNoData();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getUserFootPrintListener.footPrintFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取Raise进行中列表
    public void getRaiseProduct(String url, HashMap<String, Object> params
            , final GetRaiseProductListener getRaiseProductListener) {
        // This method and the next five skip Gson entirely and pass the raw JSONObject on, so all
        // parsing and status checks fall to the listener.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole response object is forwarded unchanged;
                        // GetRaiseProductListener is also used by confindmationOrder,
                        // changeAddressNate and getOrderDetail, so one listener reused across
                        // these calls must know which request it issued.
                        getRaiseProductListener.getSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getRaiseProductListener.getFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取Raise已完结列表
    public void getRaiseEndProduct(String url, HashMap<String, Object> params
            , final GetRaiseEndProductListener raiseEndProductListener) {
        // Completed-item list; it has the same shape as getRaiseProduct but reports through a
        // separate listener type, so its replies are not mixed with in-progress ones.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The listener receives the unparsed JSONObject and has to read the status
                        // and the list itself.
                        raiseEndProductListener.getEndSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                raiseEndProductListener.getEndFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //确认收货
    public void confindmationOrder(String url, HashMap<String, Object> params
            , final GetRaiseProductListener getRaiseProductListener) {
        // Confirming receipt is sent as a GET, with the order identifiers carried only in the URL
        // built from params.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The server's answer to the confirmation goes to the same getSuccess that
                        // list and detail requests use, so the caller cannot tell from the
                        // callback alone which call replied.
                        getRaiseProductListener.getSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getRaiseProductListener.getFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //修改收货地址
    public void changeAddressNate(String url, HashMap<String, Object> params
            , final GetRaiseProductListener getRaiseProductListener) {
        // Address changes are also sent as a GET, so the new address fields are carried in the URL
        // produced by getUrlParameter.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The raw reply is passed on; whether the change was accepted has to be
                        // read from the JSONObject by the listener.
                        getRaiseProductListener.getSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getRaiseProductListener.getFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取订单详情
    public void getOrderDetail(String url, HashMap<String, Object> params
            , final GetRaiseProductListener getRaiseProductListener) {
        // Order detail lookup, again reported through GetRaiseProductListener with the raw
        // JSONObject.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        getRaiseProductListener.getSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getRaiseProductListener.getFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取订单支付信息
    public void getOrderInfoPayList(String url, HashMap<String, Object> params
            , final GetRaiseOrderPayInfoListener orderPayInfoListener) {
        // Payment information for an order goes to its own listener type,
        // GetRaiseOrderPayInfoListener, rather than the shared GetRaiseProductListener.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The caller gets the unparsed JSONObject and extracts the payment fields
                        // itself.
                        orderPayInfoListener.getOrderPaySuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                orderPayInfoListener.getOrderPayFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //android升级
    public void getAndroidUpdate(Context context, String url, HashMap<String, Object> params
            , final GetAndroidUpdateListener getAndroidUpdateListener) {
        // Upgrade check: a GET whose JSON reply is mapped to AndroidUpdateBean without a status
        // gate.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<AndroidUpdateBean>() {
                        }.getType();
                        // Any JSON reply, including one with a failed status, is delivered to
                        // successUpdata, so the caller decides from the bean's fields whether an
                        // upgrade exists.
                        AndroidUpdateBean jsonBean = gson.fromJson(response.toString(), type);
                        getAndroidUpdateListener.successUpdata(jsonBean);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getAndroidUpdateListener.filedUpdata(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //退出登录
    public void getOutLogin(String url, HashMap<String, Object> params
            , final GetSuccessOrFiledListener successOrFiledListener) {
        // Logout: a GET that reports through GetSuccessOrFiledListener, like registration and
        // verification.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SuccessOrFiledBean>() {
                        }.getType();
                        // No status check, so success fires for every parsed reply, and the bean
                        // tells whether the server actually ended the session.
                        SuccessOrFiledBean jsonBean = gson.fromJson(response.toString(), type);
                        successOrFiledListener.success(jsonBean);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                successOrFiledListener.filed(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    //获取启动信息
    public void getStartUpInfo(String url, HashMap<String, Object> params
            , final VolleySendListener volleySendListener) {
        // Startup information: the raw JSONObject goes to a VolleySendListener, the most generic
        // listener used here.
        String URL = GetUrlFromParams.getUrlFromParameter().getUrlParameter(url, params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Passed on unparsed; this is the only method whose listener is not
                        // specific to one kind of response.
                        volleySendListener.getVolleySuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                volleySendListener.getVolleyFiled(error);
            }
        }
        );
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request, tag);
    }
}
