/*
 * Plain holder for a reply with status, msg and a list of lists of comment entries, where every
 * entry field is a String, including time.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class StrategyCommentBean {

    public String status;
    public String msg;
    public List<List<Data>> data;

    public static class Data {

        public String id;
        public String uid;
        public String nickname;
        public String photo;
        public String time;
        public String reuid;
        public String renickname;
        public String rephoto;
        public String content;
    }

}
