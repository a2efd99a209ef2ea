package app.galnofen.com.giftao.photodeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapFilterTest {
    private static final int SIZE = 40;

    /**
     * Stride SIZE, so pixel (x, y) lands at index y * SIZE + x, as the lookups below use.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[SIZE * SIZE];
        bitmap.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        return pixels;
    }

    @Test
    public void changeStyleGivesTheOriginalThenThirteenChangedImagesEachTime() {
        Bitmap source = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // For SIZE 40, x * 6 and y * 6 run from 0 to 234; the modulo keeps blue below 256.
                // At (30, 10) that gives blue 300 % 256 = 44.
                source.setPixel(x, y, Color.rgb(x * 6, y * 6, (x * y) % 256));
            }
        }
        // A second call gives the same fourteen images.
        BitmapFilter.changeStyle(source);
        List<Bitmap> images = BitmapFilter.changeStyle(source);

        assertEquals(14, images.size());
        // Index 0 is the source object itself, not a copy.
        assertSame(source, images.get(0));
        // Compared with the source as RGB_565 holds it, so the rounding alone is no change.
        int[] original = pixels(source.copy(Bitmap.Config.RGB_565, false));
        for (int i = 1; i < 14; i++) {
            assertEquals(SIZE, images.get(i).getWidth());
            assertTrue("filter " + i + " changes pixels", !Arrays.equals(original, pixels(images.get(i))));
        }
        // At (30, 10) the source is rgb(180, 60, 44). Gray (1): channels equal up to RGB_565
        // rounding; invert (8): each channel flipped.
        int gray = pixels(images.get(1))[10 * SIZE + 30];
        assertTrue(Math.abs(Color.red(gray) - Color.green(gray)) < 8 && Math.abs(Color.blue(gray) - Color.green(gray)) < 8);
        int inverted = pixels(images.get(8))[10 * SIZE + 30];
        // 255 - 180 = 75 and 255 - 60 = 195; the margin of 8 allows for RGB_565 rounding.
        assertTrue(Math.abs(Color.red(inverted) - 75) < 8 && Math.abs(Color.green(inverted) - 195) < 8);
        // Brick (10): only black or white; TV (7): every third row darker than the row above.
        for (int p : pixels(images.get(10))) {
            assertTrue(p == Color.BLACK || p == Color.WHITE);
        }
        // Both rows share red 30 * 6 in the source, so any difference comes from the filter.
        assertTrue(Color.red(pixels(images.get(7))[2 * SIZE + 30]) < Color.red(pixels(images.get(7))[SIZE + 30]));
        // Pixelate (6): a 2x2 block shares one colour.
        assertEquals(pixels(images.get(6))[0], pixels(images.get(6))[SIZE + 1]);
    }
}
