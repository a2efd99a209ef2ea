/*
 * Holds a boolean status and a Data that carries only the returned id string.
 */
package app.galnofen.com.giftao.gifttaobeanall;

public class CommunityThemeDetailAddComm {

    public boolean status;

    public Data data;

    public static class Data {
        public String id;
    }
}
