/*
 * Reports the list position of a discover entry to be deleted.
 */
package app.galnofen.com.giftao.galnofenListener;

/**
 * 删除曝光中我的发现
 */

public interface GetUserDeleteDiscoverInfo {
    void delDiscoverPosition(int position);
}
