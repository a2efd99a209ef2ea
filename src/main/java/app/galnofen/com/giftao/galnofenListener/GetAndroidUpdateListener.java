/*
 * Callbacks for an app-update request, receiving either the update bean or the Volley error on
 * failure.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.AndroidUpdateBean;

import com.android.volley.VolleyError;

public interface GetAndroidUpdateListener {

    //更新信息请求成功
    void successUpdata(AndroidUpdateBean androidUpdateBean);
    //更新信息请求失败
    void filedUpdata(VolleyError error);

}
