/*
 * Callbacks for a find-info search: the result bean on success, the Volley error on failure, or no
 * data.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.BBSFindInfoBean;

import com.android.volley.VolleyError;

public interface GetBBSfindInfoListener {

    //请求成功
    void searchSuccess(BBSFindInfoBean bbsFindInfoBean);
    //请求失败
    void searchFiled(VolleyError error);
    //没有数据
    void searchNotMessage();
}
