/*
 * Callbacks for loading header pager ads: the ads bean on success, the Volley error on failure, or
 * no data returned.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.HreadViewPagerBean;

import com.android.volley.VolleyError;

public interface GetHreadViewPagerListener {
    //获取广告图内容成功
    void adsSuccess(HreadViewPagerBean hreadViewPagerBean);
    //获取广告图内容失败
    void adsFiled(VolleyError error);
    //请求完成，没有获取到数据
    void hreadViewPagerNotMessage();
}
