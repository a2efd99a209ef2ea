/*
 * Holds a parsed answer: a status flag, a message and a list of theme entries. Each entry has
 * author details, text, counters and image records. Gson fills the private fields by name, so
 * field names must match the JSON keys. enjoys and isEnjoy are the only fields with setters, so a
 * shown entry's like state can be changed in place without reloading.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

/**
 * One page of the community themes (CustomProduct/Index), parsed with Gson.
 */
public class BBSThemeInfoBean {
    private boolean status;
    private String msg;
    private List<DataEntity> data;

    public boolean isStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String nickname;
        private String photo;
        private String title;
        private String content;
        private String time;
        private String dateDiff;
        private int enjoys;
        /**
         * isEnjoy is an int flag rather than a boolean; Gson fills it from a JSON number, and a
         * missing key leaves 0.
         */
        private int isEnjoy;
        private int comments;
        /**
         * Null when the JSON has no images key, so callers must check before iterating.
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

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getDateDiff() {
            return dateDiff;
        }

        public int getEnjoys() {
            return enjoys;
        }

        public void setEnjoys(int enjoys) {
            this.enjoys = enjoys;
        }

        public int getIsEnjoy() {
            return isEnjoy;
        }

        public void setIsEnjoy(int isEnjoy) {
            this.isEnjoy = isEnjoy;
        }

        public int getComments() {
            return comments;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public static class ImagesEntity {
            private String id;
            private String url;
            /**
             * Each image carries both a full url and a separate thumb path.
             */
            private String thumb;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
