/*
 * Plain holder for a reply with status, msg and a list of records, each carrying flags, counters,
 * a share link and its own nested list of product records.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class UserTaoProductBean {

    public String status;
    public String msg;
    public List<Data> data;

    public static class Data {

        public String id;
        /**
         * These flags and the counters below are ints, so any that the parser leaves unset keep
         * Java's default of 0.
         */
        public int isNew;
        public int isEnjoy;
        public int isCollect;
        public String createtime;
        public String name;
        public String photo;
        public String desc;
        public int readCount;
        public int enjoys;
        public int collects;
        public int comments;
        public String shareUrl;
        public List<Products> products;


        public static class Products {

            public String id;
            public String createtime;
            public String name;
            public String photo;
            public String price;
            public int enjoys;
            public int comments;
            public String shareUrl;
            public String pushLink;
        }
    }
}
