/*
 * Holds a reply whose status is a boolean, unlike the String status of the sibling beans, plus msg
 * and a list of item records.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class UserFootPrintBean {

    public boolean status;
    public String msg;
    public List<Data> data;

    public static class Data {

        public String id;
        public String name;
        public String photo;
        public String desc;
        public String shareUrl;
        public String price;
        public String createtime;
    }
}
