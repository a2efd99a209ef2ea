/*
 * Holds a string status, a message and a Data with a score string and a list of SignInfo entries,
 * each an id and a time.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class SiginInfoBean {


    public String status;
    public String msg;
    public Data data;

    public static class Data {

        public String score;
        public List<SignInfo> signInfo;

        public static class SignInfo {

            public String id;
            public String time;
        }
    }
}
