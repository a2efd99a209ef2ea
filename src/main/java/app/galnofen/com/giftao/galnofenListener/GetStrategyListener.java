/*
 * Callbacks for a paged strategy list: the strategy bean, the Volley error, or no more data to
 * load.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.StrategyBean;

import com.android.volley.VolleyError;

public interface GetStrategyListener {

        //请求成功
        void strategySuccess(StrategyBean strategyBean);
        //请求失败
        void strategyFail(VolleyError error);
        //没有更多数据
        void strategyNotMessage();

}
