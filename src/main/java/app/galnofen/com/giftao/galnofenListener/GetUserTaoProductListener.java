/*
 * Callbacks for loading a user's products: the product bean on success, the Volley error on
 * failure, or no data returned.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.UserTaoProductBean;

import com.android.volley.VolleyError;

public interface GetUserTaoProductListener {
    void userProductSuccess(UserTaoProductBean userTaoProductBean);
    /**
     * Called when the request fails.
     */
    void userProductFiled(VolleyError error);
    void userProductNotData();
}
