/*
 * Callbacks for a collected-posts request: the release-info bean on success, the Volley error on
 * failure, or no further data.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.MyCommReleaseInfoBean;

import com.android.volley.VolleyError;

public interface GetCommCollListener {
        //请求成功
        void commCollSuccess(MyCommReleaseInfoBean myCommReleaseInfoBean);
        //请求失败
        void commCollFiled(VolleyError error);
        //没有更多数据
        void commCollNotMessage();
}
