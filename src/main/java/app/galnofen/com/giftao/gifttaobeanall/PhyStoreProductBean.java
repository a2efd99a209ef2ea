/*
 * Holds one parsed product as a single data object: id, name, price text, description, a list of
 * photo URLs and an option block. The option block has two lists, color and size. Both use the
 * same entry type, carrying id, typeName, price, picture URL and stock quantity. That lets one
 * adapter and one click listener with a mode flag show and choose either kind.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

/**
 * One shop product with its photos and its colour and size options (BusinessInfo/GetBusinessProduct),
 * parsed with Gson.
 */
public class PhyStoreProductBean {
    private boolean status;
    private String msg;
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String id;
        private String name;
        private String price;
        private String desc;
        private List<PhotoEntity> photo;
        /**
         * type is a single object, not a list, and is null when the JSON lacks it.
         */
        private TypeEntity type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }

        public List<PhotoEntity> getPhoto() {
            return photo;
        }

        public TypeEntity getType() {
            return type;
        }

        public static class PhotoEntity {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class TypeEntity {
            /**
             * Either list is null if its key is absent.
             */
            private List<OptionEntity> color;
            private List<OptionEntity> size;

            public List<OptionEntity> getColor() {
                return color;
            }

            public List<OptionEntity> getSize() {
                return size;
            }

            public static class OptionEntity {
                private String id;
                private String typeName;
                private String price;
                private String url;
                /**
                 * quantity is the stock of this one option; a missing value gives 0.
                 */
                private int quantity;

                public String getId() {
                    return id;
                }

                public String getTypeName() {
                    return typeName;
                }

                public String getPrice() {
                    return price;
                }

                public String getUrl() {
                    return url;
                }

                public int getQuantity() {
                    return quantity;
                }
            }
        }
    }
}
