/*
 * Holds a parsed list of payment records, filled by Gson by field name. Each record has the
 * payer's name and photo, the amount as text, a message and a creation time.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

/**
 * The payments friends made toward a raise order (OrderInfo/GetPayList), parsed with Gson.
 */
public class OrderDetailPayInfoBean {
    private boolean status;
    private String msg;
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * The only setter, so a caller can swap in another list after parsing.
     */
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        private String payer;
        private String payPhoto;
        /**
         * total and createtime stay strings exactly as sent.
         */
        private String total;
        private String message;
        private String createtime;

        public String getPayer() {
            return payer;
        }

        public String getPayPhoto() {
            return payPhoto;
        }

        public String getTotal() {
            return total;
        }

        public String getMessage() {
            return message;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
