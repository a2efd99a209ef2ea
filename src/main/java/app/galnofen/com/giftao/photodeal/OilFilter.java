/*
 * Gives an oil-paint look by copying each pixel from a randomly chosen diagonal neighbour 0 to 3
 * pixels down and to the right.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;

import java.util.Random;

public class OilFilter {

    /**
     * 　油画效果。效果：使图片凸现出来
     * @param bmp
     * @return
     */
    public static Bitmap changeToOil(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Random random = new Random();

        int iModel = 4;

        // With iModel 4, iPos ranges from 0 to 3, and i starts at width - 4, so i + iPos reaches
        // at most width - 1. Columns and rows 0 and 1, and the last three, stay as createBitmap
        // left them.
        for (int i = width - iModel; i > 1; i--) {
            for (int j = height - iModel; j > 1; j--) {
                int iPos = random.nextInt(100000000) % iModel;
                int color = bmp.getPixel(i + iPos, j + iPos);
                bitmap.setPixel(i, j, color);
            }
        }
        return bitmap;
    }
}
