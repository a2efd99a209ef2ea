/*
 * Callbacks for a released-posts request, sharing its bean type with the collection listener; the
 * third call means no further data.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.MyCommReleaseInfoBean;

import com.android.volley.VolleyError;

public interface GetCommReleListener {
    //请求成功
    void commReleSuccess(MyCommReleaseInfoBean myCommReleaseInfoBean);
    //请求失败
    void commReleFiled(VolleyError error);
    //没有更多数据
    void commReleNotMessage();
}
