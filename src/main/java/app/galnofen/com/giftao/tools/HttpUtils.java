/*
 * Sends a form-encoded POST and returns the whole reply body as UTF-8 text, turning every failure
 * into an empty string so callers never get an exception. The one method builds the body, writes
 * it, checks the status, then reads the reply in 4 KB chunks, and the finally block disconnects in
 * all cases.
 */
package app.galnofen.com.giftao.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP helper for the requests that run on their own thread (photo uploads, the friend
 * list, order status, the barcode look-up).
 */
public class HttpUtils {

    private HttpUtils() {
    }

    /**
     * POSTs params as a form (application/x-www-form-urlencoded, UTF-8) to url and returns the
     * response body; a failed request or an HTTP error gives "".
     */
    public static String main(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // A null map sends an empty body and a null value is sent as an empty value: {a=null,
            // b="x y"} gives "a=&b=x+y" (URLEncoder turns spaces into +), with pairs in the map's
            // iteration order.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append("&");
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status of 400 or above returns "" without reading the body, so callers get the
            // same "" for an HTTP error, a thrown exception, or an empty 200 reply.
            if (connection.getResponseCode() >= 400) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                result.write(buffer, 0, read);
            }
            in.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
