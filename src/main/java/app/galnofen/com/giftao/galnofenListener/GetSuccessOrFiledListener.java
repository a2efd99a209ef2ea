/*
 * Generic success-or-failure callbacks: the status bean on success, or the Volley error on
 * failure.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;

import com.android.volley.VolleyError;

public interface GetSuccessOrFiledListener {

    //请求成功
    void success(SuccessOrFiledBean successOrFiledBean);
    //请求失败
    void filed(VolleyError error);
}
