/*
 * Holds a string status and one Data with a url plus version code, name, time, description and
 * file strings.
 */
package app.galnofen.com.giftao.gifttaobeanall;

public class StartUpInfoBean {

    public String status;
    public Data data;

    public static class Data {

        public String url;
        public String versionCode;
        public String versionName;
        public String time;
        public String versionDesc;
        public String versionFile;
    }
}
