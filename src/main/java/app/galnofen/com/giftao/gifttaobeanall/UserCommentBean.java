/*
 * Same shape as StrategyCommentBean: status, msg, and a list of lists of String-only comment
 * entries with a second, re-prefixed set of user fields.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class UserCommentBean {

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
