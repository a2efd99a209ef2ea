/*
 * Gives a bitmap an old, yellowed tone by mixing each pixel's three channels into new ones with
 * fixed weights, capping each at 255, into a new RGB_565 bitmap; the input is not changed.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class OldFilter {

    /**
     * 　怀旧效果。效果：泛黄的老照片色调
     * @param bmp
     * @return
     */
    public static Bitmap changeToOld(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int r = Color.red(pixels[i]);
            int g = Color.green(pixels[i]);
            int b = Color.blue(pixels[i]);
            // The red and green weights sum to more than 1, so bright pixels clip: white gives
            // about (344, 306, 238) before red and green are capped to 255.
            int newR = (int) (0.393 * r + 0.769 * g + 0.189 * b);
            int newG = (int) (0.349 * r + 0.686 * g + 0.168 * b);
            int newB = (int) (0.272 * r + 0.534 * g + 0.131 * b);
            pixels[i] = Color.rgb(Math.min(255, newR), Math.min(255, newG), Math.min(255, newB));
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
