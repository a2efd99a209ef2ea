/*
 * Turns a bitmap into glowing edges on black: each channel becomes twice the length of its
 * difference from the right and lower neighbours, so flat areas go black and sharp changes light
 * up. The results go into a separate array, then into a new RGB_565 bitmap.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class NeonFilter {

    /**
     * 　霓虹效果。效果：只有颜色变化的边缘发光，平坦处变黑
     * @param bmp
     * @return
     */
    public static Bitmap changeToNeon(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int[] pixels = new int[width * height];
        int[] result = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int color = pixels[j * width + i];
                // The last column and row use themselves as their right and lower neighbour.
                int right = pixels[j * width + Math.min(i + 1, width - 1)];
                int below = pixels[Math.min(j + 1, height - 1) * width + i];
                result[j * width + i] = Color.rgb(glow(Color.red(color), Color.red(right), Color.red(below)),
                        glow(Color.green(color), Color.green(right), Color.green(below)),
                        glow(Color.blue(color), Color.blue(right), Color.blue(below)));
            }
        }
        bitmap.setPixels(result, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int glow(int value, int right, int below) {
        int dx = value - right;
        int dy = value - below;
        // Example: a channel 30 above its right neighbour and 40 above the one below gives 2 × 50
        // = 100; equal neighbours give 0, and the bottom-right corner, compared only with itself,
        // is always black.
        return Math.min(255, (int) (2 * Math.sqrt(dx * dx + dy * dy)));
    }
}
