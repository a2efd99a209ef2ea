/*
 * Blurs a bitmap with a box filter: each pixel becomes the plain average of the square around it,
 * using only neighbours that exist. Results go into a separate array, then into a new RGB_565
 * bitmap.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class VagueFilter {

    /**
     * 　模糊效果。效果：每个像素取周围5x5像素的平均色
     * @param bmp
     * @return
     */
    public static Bitmap changeToVague(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        // Radius 2 gives a 5 by 5 window.
        int radius = 2;
        int[] pixels = new int[width * height];
        // Results need their own array, or already-blurred pixels above and to the left would feed
        // into later averages.
        int[] result = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int r = 0, g = 0, b = 0, count = 0;
                // Neighbours outside the picture are left out of the average.
                for (int y = Math.max(0, j - radius); y <= Math.min(height - 1, j + radius); y++) {
                    for (int x = Math.max(0, i - radius); x <= Math.min(width - 1, i + radius); x++) {
                        int color = pixels[y * width + x];
                        r += Color.red(color);
                        g += Color.green(color);
                        b += Color.blue(color);
                        count++;
                    }
                }
                // count is 25 inside the picture and smaller at the edges, e.g. 9 in a corner (3
                // by 3); the pixel itself always counts, so it is never 0.
                result[j * width + i] = Color.rgb(r / count, g / count, b / count);
            }
        }
        bitmap.setPixels(result, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
