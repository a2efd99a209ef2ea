/*
 * Produces a negative of a bitmap by subtracting each channel from 255, writing into a new RGB_565
 * bitmap of the same size and leaving the input unchanged.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class InvertFilter {

    /**
     * 　底片效果。效果：每个颜色取反，像照相底片
     * @param bmp
     * @return
     */
    public static Bitmap chageToInvert(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Example: (10, 200, 255) becomes (245, 55, 0); inverting twice gives the first
            // colours back.
            pixels[i] = Color.rgb(255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
