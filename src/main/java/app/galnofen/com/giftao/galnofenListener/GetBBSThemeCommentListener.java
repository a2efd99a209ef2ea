/*
 * Callback for a theme-comment request with three outcomes: a parsed BBSGetThemeCommentInfoBean on
 * success, a VolleyError on failure, or a no-message case with no argument.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.BBSGetThemeCommentInfoBean;

import com.android.volley.VolleyError;

public interface GetBBSThemeCommentListener {
    void themeConmmentSuccess(BBSGetThemeCommentInfoBean result);

    void themeConmmentFiled(VolleyError error);

    void themeConmmentNotMessage();
}
