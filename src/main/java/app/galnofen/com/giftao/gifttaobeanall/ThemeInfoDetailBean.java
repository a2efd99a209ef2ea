/*
 * Holds one community theme's detail as Gson fills it from the response: a status flag and message
 * sit beside a data object with the id, the poster's nickname and photo, the content and time as
 * strings, and isPraise and comments as ints.
 */
package app.galnofen.com.giftao.gifttaobeanall;

/**
 * One community theme (ThemeInfo/GetDetail), parsed with Gson.
 */
public class ThemeInfoDetailBean {
    private boolean status;
    private String msg;
    private DataEntity data;

    /**
     * Null when the response carried no data object, since Gson leaves absent fields unset.
     */
    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String nickname;
        private String photo;
        private String content;
        private String time;
        /**
         * Absent from the response, isPraise and comments keep the int default 0.
         */
        private int isPraise;
        private int comments;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public int getComments() {
            return comments;
        }
    }
}
