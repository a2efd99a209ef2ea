package app.galnofen.com.giftao.gifttaobeanall;

/**
 * A refused order (OrderInfo/AddOrder): data.msg names the empty argument.
 */
public class ConfindmationOrderFiledBean {
    private boolean status;
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * The reason sits under data, not at the top level.
         */
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
