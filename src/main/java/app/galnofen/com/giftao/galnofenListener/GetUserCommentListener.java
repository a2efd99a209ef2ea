/*
 * Callbacks for loading user comments: the comment bean on success, the Volley error on failure,
 * or an empty reply.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.UserCommentBean;

import com.android.volley.VolleyError;

/**
 * 文件描述：用户评论的接口
* */
public interface GetUserCommentListener {

    void getCommentSuccess(UserCommentBean userCommentBean);
    void getCommentFiled(VolleyError error);
    //数据返回成功，但没有数据
    void getCommentNotMessage();
}
