/*
 * Reports the list position of a remind entry after its deletion succeeds.
 */
package app.galnofen.com.giftao.galnofenListener;

public interface GetRemindDeleteListener {
    void getSuccess(int position);
}
