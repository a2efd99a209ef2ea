/*
 * Holds a boolean status, a message and one strategy Data. The Data has text fields, int counters
 * and flags, and a nested list of Product entries, each with its own price and share link.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class JPushGetStrategyDetailBean {


    public boolean status;
    public String msg;
    public Data data;

    public static class Data {

        public String id;
        public String name;
        public String desc;
        public String photo;
        public int readCount;
        public int conmments;
        public int enjoys;
        public int collects;
        public String shareUrl;
        public String createtime;
        public int isCollect;
        public int isEnjoy;
        /**
         * isNew is a String here while isCollect and isEnjoy are ints, so it cannot be tested the
         * same way they are.
         */
        public String isNew;
        public List<Product> product;

        public static class Product {

            public String desc;
            public String id;
            public String photo;
            public String name;
            public String createtime;
            public String price;
            public String shareUrl;
        }
    }
}
