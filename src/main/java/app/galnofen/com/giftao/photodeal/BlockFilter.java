/*
 * Reduces a bitmap to pure black and white by comparing each pixel's plain RGB average with 128,
 * writing into a new RGB_565 bitmap of the same size; the input is left as it was and alpha is
 * dropped.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BlockFilter {

    /**
     * 　版画效果。效果：亮处变白、暗处变黑，只剩黑白两色
     * @param bmp
     * @return
     */
    public static Bitmap changeToBrick(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Example: (200, 100, 60) averages 120, below 128, so the pixel turns black.
            int avg = (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
            pixels[i] = avg >= 128 ? Color.WHITE : Color.BLACK;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
