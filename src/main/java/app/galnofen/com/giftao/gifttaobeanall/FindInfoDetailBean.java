/*
 * Holds one parsed post: status, message and a data object. The data object has the author, text,
 * time, collect and comment counts, and a list of image URLs. Gson fills the fields by name, and
 * the class offers getters only.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

/**
 * One discover post (DiscoverInfo/GetDetail), parsed with Gson.
 */
public class FindInfoDetailBean {
    private boolean status;
    private String msg;
    private DataEntity data;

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
         * Counts missing from the JSON stay 0.
         */
        private int collects;
        private int comments;
        /**
         * Images hold only a url; a missing images key leaves this null.
         */
        private List<ImagesEntity> images;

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

        public int getCollects() {
            return collects;
        }

        public int getComments() {
            return comments;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public static class ImagesEntity {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
