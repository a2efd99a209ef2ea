/*
 * Holds one Bitmap in a static field so it can be handed from one screen to another. The public
 * field and the accessors refer to the same value, which stays referenced until it is replaced.
 */
package app.galnofen.com.giftao.tools;

import android.graphics.Bitmap;

public class SaveDealPhoto {
    public static Bitmap bitmap;

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap bitmap) {
        SaveDealPhoto.bitmap = bitmap;
    }
}
