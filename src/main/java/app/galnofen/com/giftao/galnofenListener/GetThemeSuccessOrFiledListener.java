/*
 * Like the generic success-or-failure callbacks, but success also carries the list position of the
 * affected item.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;

import com.android.volley.VolleyError;

public interface GetThemeSuccessOrFiledListener {

    //请求成功
    void success(SuccessOrFiledBean successOrFiledBean, int position);
    //请求失败
    void filed(VolleyError error);
}
