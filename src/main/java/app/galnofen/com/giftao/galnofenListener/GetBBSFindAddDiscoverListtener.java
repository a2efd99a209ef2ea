/*
 * Callbacks for the add-discover request, receiving the returned info bean on success or the
 * Volley error otherwise.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.BBSFindAddDiscoverInfoBean;

import com.android.volley.VolleyError;

public interface GetBBSFindAddDiscoverListtener {

    //请求成功
    void successAddDiscover(BBSFindAddDiscoverInfoBean bbsFindAddDiscoverInfoBean);

    //请求失败
    void filedAddDiscover(VolleyError error);
}
