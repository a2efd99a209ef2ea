/*
 * Sharpens a bitmap with a cross-shaped kernel: each channel is five times the pixel minus its
 * four direct neighbours, clamped to 0 to 255. Results go into a separate array, then into a new
 * RGB_565 bitmap.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SharpenFilter {

    /**
     * 　锐化效果。效果：加强与上下左右像素的差别，边缘更清楚
     * @param bmp
     * @return
     */
    public static Bitmap changeToSharpen(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int[] pixels = new int[width * height];
        // Results need their own array because the neighbours above and to the left are read after
        // they would have been overwritten in place.
        int[] result = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // Neighbours outside the picture are taken from the nearest edge pixel.
                int[] around = {pixels[Math.max(j - 1, 0) * width + i], pixels[Math.min(j + 1, height - 1) * width + i],
                        pixels[j * width + Math.max(i - 1, 0)], pixels[j * width + Math.min(i + 1, width - 1)]};
                int color = pixels[j * width + i];
                // The weights sum to 1, so flat areas keep their colour; a centre of 100 with all
                // four neighbours at 80 gives 500 - 320 = 180.
                int r = 5 * Color.red(color), g = 5 * Color.green(color), b = 5 * Color.blue(color);
                for (int near : around) {
                    r -= Color.red(near);
                    g -= Color.green(near);
                    b -= Color.blue(near);
                }
                // Values can fall below 0 or rise past 255 near strong edges, hence the clamp.
                result[j * width + i] = Color.rgb(Math.min(255, Math.max(0, r)),
                        Math.min(255, Math.max(0, g)), Math.min(255, Math.max(0, b)));
            }
        }
        bitmap.setPixels(result, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
