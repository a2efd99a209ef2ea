/*
 * Gives a bitmap a LOMO look: every channel is pushed away from mid-grey for more contrast and
 * then scaled down by a vignette factor that shrinks with distance from the centre. Each pixel
 * goes through lomo once per channel, and the result is a new RGB_565 bitmap.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class LomoFilter {

    /**
     * 　LOMO效果。效果：加强对比，四角变暗（暗角）
     * @param bmp
     * @return
     */
    public static Bitmap changeToLomo(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        double centerX = width / 2.0;
        double centerY = height / 2.0;
        // The centre-to-corner distance, so the normalised distance below runs from 0 at the
        // centre to 1 at a corner.
        double maxDistance = Math.sqrt(centerX * centerX + centerY * centerY);
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                double distance = Math.sqrt(Math.pow(i - centerX, 2) + Math.pow(j - centerY, 2)) / maxDistance;
                // 1 in the centre down to 0.2 in the corners.
                double dark = 1.0 - 0.8 * distance * distance;
                int color = pixels[j * width + i];
                pixels[j * width + i] = Color.rgb(lomo(Color.red(color), dark), lomo(Color.green(color), dark),
                        lomo(Color.blue(color), dark));
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int lomo(int value, double dark) {
        // Contrast stretches around 128 by 1.3: 200 becomes 221.6 and 50 becomes 26.6. The
        // vignette then scales that value, and the result is clamped to 0 to 255, so in a corner
        // 221.6 drops to about 44.
        double contrast = (value - 128) * 1.3 + 128;
        return (int) Math.min(255, Math.max(0, contrast * dark));
    }
}
