/*
 * Holds a string status, a message and a list of product Data. Each product has text fields, a
 * pushLink and a shareUrl, a price kept as a String, and int counters and flags that read 0 when
 * unset.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class ProductBean {


    public String status;


    public String msg;
    public List<Data> data;

    public static class Data {

        public String desc;
        public String id;
        public String name;
        public String photo;
        public int readCount;
        public String pushLink;
        public String price;
        public String createtime;
        public int comments;
        public int collents;
        public int enjoys;
        public int isCollect;
        public int isEnjoy;
        public int isComment;
        public String shareUrl;
    }
}
