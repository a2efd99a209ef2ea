/*
 * Holds a string status, a message and one Data that groups two separate result lists, Products
 * and Strategys, each a nested class with its own fields. Either list stays null when not
 * assigned, so callers should check both before iterating.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class SearchStrategyProductBean {

    public String status;

    public Data data;
    public String msg;


    public static class Data {

        public List<Products> products;

        public List<Strategys> strategys;

        public static class Products {
            public String id;
            public String photo;
            public String name;
            public String createtime;
            public String price;
            public int isEnjoy;
            public int enjoys;
            /**
             * Products carry both a shareUrl and a pushLink, whereas Strategys carry only a
             * shareUrl.
             */
            public String shareUrl;
            public String pushLink;
        }

        public static class Strategys {
            public String desc;
            public String id;
            public String name;
            public String photo;
            public int readCount;
            public String createtime;
            public int isCollect;
            public int isEnjoy;
            public int comments;
            public int collects;
            public int enjoys;
            public String shareUrl;
        }
    }
}
