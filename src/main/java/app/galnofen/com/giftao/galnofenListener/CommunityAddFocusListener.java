/*
 * Single-method callback that hands over an int index when addFocusSuccess fires.
 */
package app.galnofen.com.giftao.galnofenListener;

public interface CommunityAddFocusListener {
    void addFocusSuccess(int index);
}
