/*
 * Holds a string status, a message and a list of Data posts. Each post carries counters, user
 * fields and three lists of attached strategies, products and images. Images, Products and
 * Strategys are declared inside Data rather than at the top level, so outside code names them as
 * BBSFindInfoBean.Data.Images and so on.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class BBSFindInfoBean {


    public String status;
    public String msg;
    public List<Data> data;

    public static class Data {
        public String id;
        public String title;
        public String time;
        public String content;
        /**
         * Counters and the is-flags are ints and read as 0 when unset, while the three lists stay
         * null, so check them before iterating.
         */
        public int comments;
        public int isCollect;
        public int isComment;
        public int collects;
        public int praises;
        public String nickname;
        public String photo;
        public String sender;
        public int isPraise;
        public List<Strategys> strategys;
        public List<Products> products;
        public List<Images> images;


    public static class Images {
        public String id;
        public String name;
        public String url;
        public String thumb;
    }



    public static class Products {
        public String id;
        public String name;
        public String photo;
        public String price;
        public String createtime;
        public int enjoys;
        public int isEnjoy;
    }

    public static class Strategys {
        public String id;
        public String name;
        public String photo;
        public String desc;
        public String createtime;
        public int readCount;
        public int enjoys;
        public int isEnjoy;
    }


}

}
