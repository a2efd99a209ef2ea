/*
 * Mosaics a bitmap by cutting it into square blocks, averaging each block's colour and filling the
 * whole block with that average. Blocks are worked through row by row in the pixel array, and the
 * result is copied into a new RGB_565 bitmap.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;
import android.graphics.Color;

public class PixelateFilter {

    /**
     * 　马赛克效果。效果：图片分成小方块，每块取块内的平均色
     * @param bmp
     * @return
     */
    public static Bitmap changeToPixelate(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        // About twenty blocks across the shorter side, at least 2 pixels each.
        int block = Math.max(2, Math.min(width, height) / 20);
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int top = 0; top < height; top += block) {
            for (int left = 0; left < width; left += block) {
                // Blocks on the right and bottom edges are clipped to the picture, so they can be
                // narrower or shorter than block.
                int bottom = Math.min(top + block, height);
                int right = Math.min(left + block, width);
                int r = 0, g = 0, b = 0;
                for (int j = top; j < bottom; j++) {
                    for (int i = left; i < right; i++) {
                        r += Color.red(pixels[j * width + i]);
                        g += Color.green(pixels[j * width + i]);
                        b += Color.blue(pixels[j * width + i]);
                    }
                }
                // Example: a 400 by 300 picture gets block 15; the last column of blocks is only
                // 10 wide (400 = 26 × 15 + 10), so count there is 150, not 225, and is never 0.
                int count = (bottom - top) * (right - left);
                int color = Color.rgb(r / count, g / count, b / count);
                for (int j = top; j < bottom; j++) {
                    for (int i = left; i < right; i++) {
                        // Filling in place does not disturb later blocks, since each block reads
                        // only its own pixels and does so before filling them.
                        pixels[j * width + i] = color;
                    }
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
