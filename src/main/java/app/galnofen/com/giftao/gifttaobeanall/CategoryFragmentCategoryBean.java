/*
 * Holds a string status, a message and a list of categories, each with an id, a name and a nested
 * list of Topic entries that give a name, url and id.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class CategoryFragmentCategoryBean {


    public String status;
    public String msg;
    public List<Data> data;

    public static class Data {
        public String id;
        public String name;

        public List<Topic> topic;

        public static class Topic {
            public String name;
            public String url;
            public String id;
        }


    }
}
