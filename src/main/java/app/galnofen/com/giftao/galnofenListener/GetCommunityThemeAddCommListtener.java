/*
 * Callbacks for adding a comment or like to a theme: the returned bean on success, or the Volley
 * error.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.CommunityThemeDetailAddComm;

import com.android.volley.VolleyError;

public interface GetCommunityThemeAddCommListtener {

    //添加评论，点赞成功
    void successAddComm(CommunityThemeDetailAddComm communityThemeDetailAddComm);

    //添加评论，点赞失败
    void filedAddComm(VolleyError error);
}
