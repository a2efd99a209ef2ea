/*
 * Holds one raise order's detail as Gson fills it from the response: a status flag and message sit
 * beside a data object with the product's name, photo and price, the order number and the order
 * time, all kept as strings.
 */
package app.galnofen.com.giftao.gifttaobeanall;

/**
 * One raise order (OrderInfo/GetDetail), parsed with Gson.
 */
public class RaiseOrderDetailBean {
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
        private String productName;
        private String productPhoto;
        private String price;
        private String orderNum;
        private String orderTime;

        public String getProductName() {
            return productName;
        }

        public String getProductPhoto() {
            return productPhoto;
        }

        public String getPrice() {
            return price;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getOrderTime() {
            return orderTime;
        }
    }
}
