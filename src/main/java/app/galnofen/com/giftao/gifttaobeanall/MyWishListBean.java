/*
 * Holds one parsed page of wish entries, filled by Gson by field name. Each entry has a name,
 * photo, note, price text, a share flag and a share URL.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

/**
 * One page of a wish list (MyWish/Index), parsed with Gson.
 */
public class MyWishListBean {
    private boolean status;
    private String msg;
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private String photo;
        private String note;
        private String price;
        /**
         * isShare is an int flag from the JSON; a missing shareUrl key leaves that field null.
         */
        private int isShare;
        private String shareUrl;

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getNote() {
            return note;
        }

        public String getPrice() {
            return price;
        }

        public int getIsShare() {
            return isShare;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
