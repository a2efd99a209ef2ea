/*
 * Callbacks for a user's detail-comment request, delivering the comment bean, the Volley error, or
 * a signal that nothing came back.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.BBSUserCommentBean;

import com.android.volley.VolleyError;

public interface GetBBSUserDetailCommentListener {

    //成功
    void DetailCommentSuccess(BBSUserCommentBean bbsUserCommentBean);
    //失败
    void DetailFiled(VolleyError error);
    //没有数据
    void DetailCommentNotMessage();
}
