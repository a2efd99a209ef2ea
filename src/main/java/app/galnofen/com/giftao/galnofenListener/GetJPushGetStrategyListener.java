/*
 * Callbacks for the push strategy-detail request: the detail bean on success, the Volley error on
 * failure, or a reply carrying no information.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.JPushGetStrategyDetailBean;

import com.android.volley.VolleyError;

public interface GetJPushGetStrategyListener {

    //请求成功
    void successJpushGetStrategy(JPushGetStrategyDetailBean jPushGetStrategyDetailBean);
    //请求失败
    void fildeJpushGetStrategy(VolleyError error);
    //返回 无信息
    void JpushNotMessage();

}
