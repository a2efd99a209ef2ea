/*
 * Holds one parsed page as a list of shops. Each shop has its text, logo, time, comment and like
 * counts, the user's own comment and like flags, and a list of product picture URLs. Gson fills
 * the fields by name, and there are no setters.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

/**
 * One page of shops with the photos of their products (BusinessInfo/Index), parsed with Gson.
 */
public class HoldProductBean {
    private boolean status;
    private String msg;
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String name;
        private String content;
        private String logo;
        private String time;
        private int comments;
        /**
         * isComment and isEnjoy are int flags read from JSON numbers; absent keys give 0.
         */
        private int isComment;
        private int enjoys;
        private int isEnjoy;
        private List<ProductsEntity> products;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getLogo() {
            return logo;
        }

        public String getTime() {
            return time;
        }

        public int getComments() {
            return comments;
        }

        public int getIsComment() {
            return isComment;
        }

        public int getEnjoys() {
            return enjoys;
        }

        public int getIsEnjoy() {
            return isEnjoy;
        }

        public List<ProductsEntity> getProducts() {
            return products;
        }

        public static class ProductsEntity {
            /**
             * Each product entry here holds just a picture URL.
             */
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
