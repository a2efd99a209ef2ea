/*
 * Holds an update check result: a boolean status, false by default, and one Data of version
 * strings, so version numbers have to be parsed before they can be compared.
 */
package app.galnofen.com.giftao.gifttaobeanall;

public class AndroidUpdateBean {

    public boolean status;

    public Data data;

    public static class Data {

        public String versionCode;
        public String versionName;
        public String time;
        public String versionDesc;
        public String versionFile;

    }
}
