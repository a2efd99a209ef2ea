/*
 * Callbacks for a theme-info request: the theme bean on success, the Volley error on failure, or
 * no data.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.BBSThemeInfoBean;

import com.android.volley.VolleyError;

public interface GetBBSThemeInfoLIstener {

    //成功
    void getThemeInfoSuccess(BBSThemeInfoBean bbsThemeInfoBean);

    //失败
    void getThemeInfoFiled(VolleyError error);

    //没有数据
    void getThemeInfoNotMessage();

}
