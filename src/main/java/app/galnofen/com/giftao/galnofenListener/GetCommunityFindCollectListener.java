/*
 * Reports whether a post was added to collection, and its list position.
 */
package app.galnofen.com.giftao.galnofenListener;

/**
 * 帖子收藏，点赞
 */

public interface GetCommunityFindCollectListener {
    void onclickCollect(boolean isAddCollect , int position);
}
