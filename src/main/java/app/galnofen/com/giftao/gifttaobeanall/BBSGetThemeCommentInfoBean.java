/*
 * Plain data holder with public fields for a response made of status, msg and data. The data field
 * is a list of lists of Data entries. Each Data carries comment text, counts, flags, poster and
 * reply-target fields, and a list of Images, each holding a url and an id.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class BBSGetThemeCommentInfoBean {

    public String status;
    public String msg;

    public List<List<Data>> data;

    public static class Data {
        public String photo;
        public String content;
        public int comments;
        public String uid;
        public int isPraise;
        public String time;
        public String nickname;
        public String id;
        public int praises;
        public String reuid;
        public String renickname;
        public String rephoto;

        public List<Images> images;

        public static class Images {
            public String url;
            public String id;
        }
    }
}
