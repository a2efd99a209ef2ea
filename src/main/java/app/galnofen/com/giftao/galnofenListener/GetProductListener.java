/*
 * Callbacks for a product list request: the product bean, the Volley error, or no further data.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.ProductBean;

import com.android.volley.VolleyError;

public interface GetProductListener {
    //请求成功
   void giftSuccess(ProductBean productBean);
    //请求失败
    void giftFiled(VolleyError error);
    //没有更多数据
    void giftNotMessage();
}
