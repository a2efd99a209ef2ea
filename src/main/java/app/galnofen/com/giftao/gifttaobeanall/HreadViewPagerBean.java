/*
 * Holds a string status, a message and a list of Data items. Each item mixes topic fields
 * (topicInfoID, topicName, topicPhoto) with plain id, name and photo fields, and readCount and
 * status are ints.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class HreadViewPagerBean {


    public String status;
    public String msg;
    public List<Data> data;

    public static class Data {

        public String createtime;
        public String desc;
        public String topicInfoID;
        public String topicName;
        public int readCount;
        public String topicPhoto;
        public int status;
        public String id;
        public String photo;
        public String name;
    }
}
