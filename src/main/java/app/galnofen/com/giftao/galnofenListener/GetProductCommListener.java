/*
 * Reports a successful click along with whether the product is collected.
 */
package app.galnofen.com.giftao.galnofenListener;

public interface GetProductCommListener {
    void successOnClick(boolean isCollect);
}
