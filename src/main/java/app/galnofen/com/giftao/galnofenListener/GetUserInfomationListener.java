/*
 * Callbacks for a user-information request: the information bean on success, the Volley error on
 * failure, or an empty reply.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.UserInfomationBean;

import com.android.volley.VolleyError;

public interface GetUserInfomationListener {
    //获取数据成功
    void userInfoSuccess(UserInfomationBean userInfomationBean);
    //获取数据失败
    void userInfoFiled(VolleyError error);
    //请求成功， 没有数据返回
    void userInfoNotMessage();
}
