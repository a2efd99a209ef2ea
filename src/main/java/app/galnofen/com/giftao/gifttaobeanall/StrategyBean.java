/*
 * Holds a string status, a message and a list of strategy Data. Each entry has text fields, a
 * shareUrl, and int counters and flags such as readCount and isNew, which read 0 when unset.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class StrategyBean {
    public String status;
    public String msg;
    public List<Data> data;
    public static class Data {
        public String desc;
        public String id;
        public String name;
        public String photo;
        public int readCount;
        public String createtime;
        public int comments;
        public int collects;
        public int enjoys;
        public int isCollect;
        public int isEnjoy;
        public int isNew;
        public String shareUrl;
    }
}
