/*
 * Fetches an image with a GET request (5-second connect timeout) and decodes the body into a
 * Bitmap. Any status other than 200 throws with the code in the message. The stream is closed and
 * the connection dropped whether or not decoding works.
 */
package app.galnofen.com.giftao.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image over HTTP; call it off the main thread.
 */
public class GetImageForNateWork {

    /**
     * 获取网络图片
     * @param path 图片地址
     * @return 图片，无法解码时为null
     */
    public static Bitmap getImage(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("response code " + conn.getResponseCode());
        }
        InputStream inStream = conn.getInputStream();
        try {
            // decodeStream returns null, rather than throwing, for a body it can't decode.
            return BitmapFactory.decodeStream(inStream);
        } finally {
            inStream.close();
            conn.disconnect();
        }
    }
}
