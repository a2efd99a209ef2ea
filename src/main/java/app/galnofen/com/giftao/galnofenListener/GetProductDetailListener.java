/*
 * Callbacks for a product-detail request: the detail bean on success, the Volley error on failure,
 * or a successful reply without content.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.ProductDetailBean;

import com.android.volley.VolleyError;

public interface GetProductDetailListener {
    //请求成功
    void productDetailSuccess(ProductDetailBean productDetailBean);
    //请求失败
    void productDetailFiled(VolleyError error);
    //请求成功，没有返回信息
    void productDetailNoMessage();
}
