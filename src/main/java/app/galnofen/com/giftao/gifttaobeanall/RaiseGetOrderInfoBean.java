/*
 * Holds a boolean status, a message and a list of DataEntity order records behind private fields
 * with plain getters and setters. Each order links a user id, product id and order id to the
 * product's name and photo, a finished marker, prices, a payUrl, an order number and an order
 * time.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class RaiseGetOrderInfoBean {

    private boolean status;

    /**
     * Null until setData is called, and getData returns this same list, so callers share it with
     * the bean.
     */
    private List<DataEntity> data;
    private String msg;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public boolean isStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String uid;
        /**
         * total is a double and reads 0.0 when unset, while price and payTotal are Strings, so
         * summing or comparing them means parsing those strings first.
         */
        private double total;
        private String pid;
        private String oid;
        private String productName;
        private String productPhoto;
        /**
         * finished is stored as a String rather than a boolean, so callers test it by its text
         * value.
         */
        private String finished;
        private String price;
        /**
         * payUrl, orderNum and orderTime are plain strings with no format checks, and the setters
         * store whatever they receive, null included.
         */
        private String payUrl;
        private String payTotal;
        private String orderNum;
        private String orderTime;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductPhoto(String productPhoto) {
            this.productPhoto = productPhoto;
        }

        public void setFinished(String finished) {
            this.finished = finished;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public void setPayTotal(String payTotal) {
            this.payTotal = payTotal;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getUid() {
            return uid;
        }

        /**
         * Returns the raw double with no rounding applied, so display code has to format it.
         */
        public double getTotal() {
            return total;
        }

        public String getPid() {
            return pid;
        }

        public String getOid() {
            return oid;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPhoto() {
            return productPhoto;
        }

        public String getFinished() {
            return finished;
        }

        public String getPrice() {
            return price;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getPayTotal() {
            return payTotal;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getOrderTime() {
            return orderTime;
        }
    }
}
