/*
 * Holds a string status and a Data that carries only the id string of the item returned.
 */
package app.galnofen.com.giftao.gifttaobeanall;

public class BBSFindAddDiscoverInfoBean {


    public String status;
    public Data data;

    public static class Data {
        public String id;
    }
}
