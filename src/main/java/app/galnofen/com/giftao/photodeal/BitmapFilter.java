/*
 * Builds fourteen versions of one bitmap: the original at index 0, followed by the result of each
 * filter class in a fixed order. Each filter receives the same source bitmap, not the output of
 * the filter before it. The result is also kept in the static imgList, so callers can read the
 * last set without keeping the return value.
 */
package app.galnofen.com.giftao.photodeal;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class BitmapFilter {

    // 多种特效处理后的图片
    public  static List<Bitmap> imgList = new ArrayList<Bitmap>();

    public static List<Bitmap> changeStyle(final Bitmap bitmap) {
        // Each call fills a new list, so index 0 to 13 always match these branches.
        imgList = new ArrayList<Bitmap>();
        // Callers rely on the index order: 0 is the unfiltered input, 1 is gray, 2 is relief, and
        // so on up to 13 for lomo. The loop adds one entry per pass, 14 in all.
        for (int i = 0; i <= 13; i++) {
            if (i == 0) {
                // The input bitmap itself is stored, not a copy, so later changes to it show up at
                // index 0.
                imgList.add(bitmap);
            } else if (i == 1) {
                imgList.add(GrayFilter.changeToGray(bitmap));
            } else if (i == 2) {
                imgList.add(ReliefFilter.changeToRelief(bitmap));
            } else if (i == 3) {
                imgList.add(VagueFilter.changeToVague(bitmap));
            } else if (i == 4) {
                imgList.add(OilFilter.changeToOil(bitmap));
            } else if (i == 5) {
                imgList.add(NeonFilter.changeToNeon(bitmap));
            } else if (i == 6) {
                imgList.add(PixelateFilter.changeToPixelate(bitmap));
            } else if (i == 7) {
                imgList.add(TvFilter.changeToTV(bitmap));
            } else if (i == 8) {
                imgList.add(InvertFilter.chageToInvert(bitmap));
            } else if (i == 9) {
                imgList.add(OldFilter.changeToOld(bitmap));
            } else if (i == 10) {
                imgList.add(BlockFilter.changeToBrick(bitmap));
            } else if (i == 11) {
                imgList.add(SharpenFilter.changeToSharpen(bitmap));
            } else if (i == 12) {
                imgList.add(LightFilter.changeToLight(bitmap));
            } else if (i == 13) {
                imgList.add(LomoFilter.changeToLomo(bitmap));
            }
        }
        return imgList;
    }

}
