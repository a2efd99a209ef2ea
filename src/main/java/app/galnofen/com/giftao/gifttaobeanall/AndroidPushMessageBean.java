/*
 * Holds a push message as a string status plus one Data payload of five string fields, each null
 * until it is set.
 */
package app.galnofen.com.giftao.gifttaobeanall;

public class AndroidPushMessageBean {

    public String status;
    public Data data;

    public static class Data {
        public String module;
        public String param;
        public String content;
        public String id;
        public String sound;
    }
}
