/*
 * Callbacks for a search over strategies and products: the result bean, the Volley error, or no
 * data.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.SearchStrategyProductBean;

import com.android.volley.VolleyError;

public interface GetSearchListener {
    //请求成功
    void searchSuccess(SearchStrategyProductBean searchStrategyProductBean);
    //请求失败
    void searchFiled(VolleyError error);
    //没有数据
    void searchNotMessage();
}
