/*
 * Reports the index of a clicked image to the listener.
 */
package app.galnofen.com.giftao.galnofenListener;

public interface GetCommFindDdetailOnclickImgIndex {
    void indextImg(int index);
}
