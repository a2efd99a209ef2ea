/*
 * Callbacks for a strategy-detail request: the detail bean on success, the Volley error on
 * failure, or a reply without data.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.StrategyInfoDetailBean;

import com.android.volley.VolleyError;

public interface GetStrategyInfoDetailListener {

    //数据请求成功
    void strategyDetailSuccess(StrategyInfoDetailBean strategyInfoDetailBean);

    //数据请求失败
    void strategyDetailFiled(VolleyError error);

    //没有数据返回
    void strategyDetailNotMessage();

}
