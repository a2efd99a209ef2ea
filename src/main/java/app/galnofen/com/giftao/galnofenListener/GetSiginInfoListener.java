/*
 * Callbacks for a sign-in score request, receiving the sign-in bean or the Volley error.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.SiginInfoBean;

import com.android.volley.VolleyError;

/**
 * 签到
 */

public interface GetSiginInfoListener {

    void siginScoreSuccess(SiginInfoBean siginInfoBean);
    void siginScoreFiled(VolleyError error);
}
