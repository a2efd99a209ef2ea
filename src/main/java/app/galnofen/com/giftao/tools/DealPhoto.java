/*
 * Prepares camera or gallery photos: getImageCrop turns a decoded bitmap upright and can shrink
 * it, smallBitmap decodes a uri at reduced size before passing it through getImageCrop, and
 * bitmapToBase64 turns the result into JPEG text. The rotation comes from the file's EXIF data for
 * a path, or from the media store for a uri.
 */
package app.galnofen.com.giftao.tools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Prepares a camera or gallery photo: turns it upright, shrinks it and encodes it for upload.
 */
public class DealPhoto {

    /**
     * 把拍照或相册的图片转正并缩小
     * @param bitmap 已解码的图片
     * @param path 拍照图片的文件路径（相册图片为null）
     * @param context
     * @param uri 相册图片的地址（拍照图片为null）
     * @param scale 宽高各缩小的倍数，不大于1时不缩小
     * @return 处理后的图片
     */
    public static Bitmap getImageCrop(Bitmap bitmap, String path, Context context, Uri uri, int scale) {
        if (bitmap == null) {
            return null;
        }
        // A path takes priority over the uri. Either lookup gives 0 when it fails, so an
        // unreadable source stays unrotated.
        int degree = path != null ? readPathDegree(path) : readUriDegree(context, uri);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        if (scale > 1) {
            // Scaling comes after rotating, so it applies to the turned image; with scale 2, a
            // 4000 by 3000 photo rotated 90 comes out 1500 by 2000.
            matrix.postScale(1f / scale, 1f / scale);
        }
        if (matrix.isIdentity()) {
            // With no rotation and no scaling, the same bitmap object is returned, not a copy.
            return bitmap;
        }
        // The size of the result follows the rotated, scaled bounds, and filtering smooths the
        // resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 按倍数缩小解码图片（头像用）
     * @param context
     * @param uri 图片地址
     * @param inSampleSize 宽高各缩小的倍数
     * @return 图片，无法读取时为null
     */
    public static Bitmap smallBitmap(Context context, Uri uri, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder skips pixels: 4 gives a quarter of the width and height and about a
        // sixteenth of the memory.
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = null;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // If decoding fails or throws, bitmap stays null and getImageCrop below returns null.
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a file uri has a path that can be read for EXIF data; any other scheme, such as
        // content, goes to the media-store lookup.
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : null;
        // Scale 1 means only rotation here, since the sampling already made it smaller.
        return getImageCrop(bitmap, path, context, path == null ? uri : null, 1);
    }

    /**
     * 图片转成Base64字符串（JPEG）
     * @param bitmap
     * @return Base64字符串，bitmap为null时为null
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 80 drops alpha; the bitmap itself is not changed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        // NO_WRAP keeps the text on one line, with no line breaks inside it.
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    private static int readPathDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // A missing tag reads as normal; flipped and transposed orientations also fall to the
            // default and give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // A file that cannot be read, such as a path that no longer exists, counts as upright.
            return 0;
        }
    }

    private static int readUriDegree(Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            // The orientation column already holds degrees; a query that returns no cursor or no
            // rows gives 0.
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            // Closing in finally releases the cursor whether the query succeeds, finds nothing or
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
