/*
 * Adds a soft disc of light centred on the picture: pixels inside the radius gain the same amount
 * on every channel, falling off linearly toward the edge, and pixels outside keep their colour.
 * The result goes into a new RGB_565 bitmap.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class LightFilter {

    /**
     * 　光照效果。效果：图片中心有一团光，离中心越近越亮
     * @param bmp
     * @return
     */
    public static Bitmap changeToLight(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int centerX = width / 2;
        int centerY = height / 2;
        // The disc fits the shorter side, so the corners and, on a wide picture, the sides lie
        // outside it; a picture one pixel wide or high gets radius 0, the distance test never
        // passes and nothing changes.
        int radius = Math.min(centerX, centerY);
        // Brightness added at the centre; it falls to nothing at the radius.
        float strength = 150f;
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                double distance = Math.sqrt(Math.pow(i - centerX, 2) + Math.pow(j - centerY, 2));
                if (distance < radius) {
                    // Example with radius 100: the centre gains 150, a pixel 50 away gains 75, one
                    // 99 away gains 1.
                    int light = (int) (strength * (1.0 - distance / radius));
                    int color = pixels[j * width + i];
                    // Each channel is capped at 255, so already bright pixels saturate to white.
                    pixels[j * width + i] = Color.rgb(Math.min(255, Color.red(color) + light),
                            Math.min(255, Color.green(color) + light), Math.min(255, Color.blue(color) + light));
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
