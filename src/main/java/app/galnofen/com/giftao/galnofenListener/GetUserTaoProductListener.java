package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.UserTaoProductBean;

import com.android.volley.VolleyError;

public interface GetUserTaoProductListener {
    /**
     * Success carries the user's product bean.
     */
    void userProductSuccess(UserTaoProductBean userTaoProductBean);
    /**
     * Despite the name, this is the failure callback.
     */
    void userProductNotFiled(VolleyError error);
    /**
     * Called when the request returns no data.
     */
    void userProductNotData();
}
