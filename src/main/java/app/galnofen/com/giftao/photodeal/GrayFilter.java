/*
 * Makes a grey copy of a bitmap by weighting each pixel's red, green and blue by their brightness
 * and writing the same level to all three channels, into a new RGB_565 bitmap; the input is not
 * changed.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GrayFilter {

    /**
     * 　黑白效果。效果：按亮度把彩色图片变成灰度图片
     * @param bmp
     * @return
     */
    public static Bitmap changeToGray(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Green counts most and blue least; e.g. pure red (255, 0, 0) gives grey 76, pure
            // green gives 149.
            int gray = (int) (Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114);
            pixels[i] = Color.rgb(gray, gray, gray);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
