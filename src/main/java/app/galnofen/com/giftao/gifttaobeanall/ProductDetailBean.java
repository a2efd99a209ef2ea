/*
 * Holds a string status and one product Data with name, price, desc, pushLink and int flags. It
 * also holds a list of MainPhoto entries, each giving a url and a name, and that list is null
 * until assigned.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class ProductDetailBean {


    public String status;

    public Data data;

    public static class Data {
        public String id;
        public String name;
        public String price;
        public String desc;
        public String pushLink;
        public int comments;
        public int isEnjoy;
        public int isCollect;
        public int status;
        public int isComment;

        public List<MainPhoto> mainPhoto;

        public static class MainPhoto {
            public String url;
            public String name;
        }
    }
}
