/*
 * Callbacks for loading a user's strategies: the strategy bean on success, the Volley error on
 * failure, or no more data to fetch.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.UsersTaoStrategyBean;

import com.android.volley.VolleyError;

public interface GetUsersTaoStrategyListener {
        //请求成功
        void userStrategySuccess(UsersTaoStrategyBean usersTaoStrategyBean);
        //请求失败
        void userStrategyFiled(VolleyError error);
        //没有更多数据
        void userStrategyNotMessage();
}
