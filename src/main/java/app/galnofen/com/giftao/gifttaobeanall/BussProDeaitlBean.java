/*
 * Holds a parsed answer whose data is a single object, not a list. It has the shop's name, logo,
 * text and relative time string, plus its products. Each product has an id, name, photo, price and
 * like count. Gson fills the fields by name, and with getters only the parsed values are read-only
 * to callers.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

/**
 * One shop with a page of its products (BusinessInfo/GetDetail), parsed with Gson.
 */
public class BussProDeaitlBean {
    private boolean status;
    private String msg;
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private String logo;
        private String content;
        private String dateDiff;
        /**
         * Null if the answer has no products key.
         */
        private List<ProductsEntity> products;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getContent() {
            return content;
        }

        public String getDateDiff() {
            return dateDiff;
        }

        public List<ProductsEntity> getProducts() {
            return products;
        }

        public static class ProductsEntity {
            private String id;
            private String name;
            private String photo;
            /**
             * price stays text as sent, so any arithmetic needs parsing first.
             */
            private String price;
            private int enjoys;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPrice() {
                return price;
            }

            public int getEnjoys() {
                return enjoys;
            }
        }
    }
}
