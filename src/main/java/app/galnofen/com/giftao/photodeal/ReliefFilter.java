/*
 * Embosses a bitmap: each channel becomes its difference from the upper-left pixel plus 128, so
 * flat areas turn mid-grey and outlines stand out light or dark. Results go into a separate array,
 * then into a new RGB_565 bitmap.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ReliefFilter {

    /**
     * 　浮雕效果。效果：与左上方像素的差加上灰底，轮廓凸起，平坦处变灰
     * @param bmp
     * @return
     */
    public static Bitmap changeToRelief(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int[] pixels = new int[width * height];
        // Results need their own array because each pixel reads its upper-left neighbour, which an
        // in-place pass would already have overwritten.
        int[] result = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int color = pixels[j * width + i];
                // The first row and column have no upper-left neighbour and compare with themselves.
                int pre = pixels[Math.max(j - 1, 0) * width + Math.max(i - 1, 0)];
                // A flat area gives 128; a channel 60 above its neighbour gives 188, and
                // differences beyond ±128 are clamped.
                int r = Math.min(255, Math.max(0, Color.red(color) - Color.red(pre) + 128));
                int g = Math.min(255, Math.max(0, Color.green(color) - Color.green(pre) + 128));
                int b = Math.min(255, Math.max(0, Color.blue(color) - Color.blue(pre) + 128));
                result[j * width + i] = Color.rgb(r, g, b);
            }
        }
        bitmap.setPixels(result, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
