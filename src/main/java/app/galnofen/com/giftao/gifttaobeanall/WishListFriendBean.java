/*
 * Holds a list of followed users as Gson fills it from the response: a status flag and message sit
 * beside a list of entries, each with a uid, nickname and photo as strings.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

/**
 * The users a user follows (MyWish/GetFriendInfo), parsed with Gson.
 */
public class WishListFriendBean {
    private boolean status;
    private String msg;
    private List<DataEntity> data;

    /**
     * Null, not an empty list, when the response has no data.
     */
    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String uid;
        private String nickname;
        private String photo;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
