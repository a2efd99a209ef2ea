/*
 * Callbacks for a push-message request: the bean on success, the Volley error on failure, or
 * notice of no message.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.AndroidPushMessageBean;

import com.android.volley.VolleyError;

public interface GetAndroidPushMessageListener {

    //成功
    void androiPushMessageSuccess(AndroidPushMessageBean bean);
    // 失败
    void androiPushMessageFiled(VolleyError error);
    //没有消息
    void androiPushMessageNotMessage();
}
