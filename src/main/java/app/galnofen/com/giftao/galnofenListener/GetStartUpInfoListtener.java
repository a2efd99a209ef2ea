/*
 * Callbacks for the startup-info request: the startup bean on success, the Volley error on
 * failure, or a successful empty reply.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.StartUpInfoBean;

import com.android.volley.VolleyError;

public interface GetStartUpInfoListtener {

    //加载全屏广告，启动软件更新成功
    void startUpInfoSuccesss(StartUpInfoBean startUpInfoBean);

    //加载全屏广告，启动软件更新失败
    void startUpInfFiled(VolleyError error);

    //请求成功，没有数据返回
    void startUpInfoNotMessage();
}
