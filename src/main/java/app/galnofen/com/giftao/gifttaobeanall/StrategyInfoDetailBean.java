/*
 * Plain holder for a reply carrying status, msg and a list of item records, each with name, photo,
 * desc, price and two link strings.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class StrategyInfoDetailBean {

    public String status;
    public String msg;
    public List<Data> data;

    public static class Data {

        public String id;
        public String name;
        public String photo;
        public String createtime;
        public String desc;
        public String price;
        public String pushLink;
        public String shareUrl;
    }
}
