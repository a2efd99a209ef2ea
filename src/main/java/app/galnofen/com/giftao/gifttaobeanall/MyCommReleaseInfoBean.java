/*
 * Holds a string status, a message and a list of post Data. Each post has a title, content, time,
 * author name and photo, int counters and flags, and a nested list of Images (id, name, url).
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class MyCommReleaseInfoBean {

    public String status;
    public String msg;

    public List<Data> data;

    public static class Data {
        public String id;
        public String title;
        public String time;
        public String content;
        public int comments;
        public int isCollect;
        public int isComment;
        public int collects;
        public int praises;
        public String nickname;
        public String photo;

        public int isPraise;
        public List<Images> images;

        public static class Images {
            public String id;
            public String name;
            public String url;
        }
    }
}
