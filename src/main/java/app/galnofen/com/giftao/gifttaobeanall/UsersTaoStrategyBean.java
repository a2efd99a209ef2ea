/*
 * Plain holder for a reply with status, msg and a list of groups, each with id, name, photo and a
 * nested list of strategy records.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class UsersTaoStrategyBean {

    public String status;
    public String msg;
    public List<Data> data;

    public static class Data {

        public String id;
        public String name;
        public String photo;
        public List<Strategy> strategys;

        public static class Strategy {
            public String id;
            public String name;
            public String photo;
            public String desc;
            public String createtime;
            /**
             * isNew is a String here while isEnjoy and isCollect are ints, and UserTaoProductBean
             * keeps isNew as an int, so the two beans cannot share flag handling unchanged.
             */
            public String isNew;
            public int readCount;
            public int enjoys;
            public int collects;
            public int comments;
            public int isEnjoy;
            public int isCollect;
            public String shareUrl;
        }
    }
}
