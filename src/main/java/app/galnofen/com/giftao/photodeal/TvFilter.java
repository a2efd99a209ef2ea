/*
 * Draws scan lines on a bitmap by dimming every third row to a quarter of its brightness, in place
 * in the pixel array and then into a new RGB_565 bitmap.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class TvFilter {

    /**
     * 　电视效果。效果：每三行有一行变暗，像老电视的扫描线
     * @param bmp
     * @return
     */
    public static Bitmap changeToTV(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows 2, 5, 8 and so on are dimmed; a picture under 3 rows high comes out with its
        // colours unchanged.
        for (int j = 2; j < height; j += 3) {
            for (int i = 0; i < width; i++) {
                int color = pixels[j * width + i];
                // Example: (200, 120, 40) becomes (50, 30, 10).
                pixels[j * width + i] = Color.rgb(Color.red(color) / 4, Color.green(color) / 4, Color.blue(color) / 4);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
