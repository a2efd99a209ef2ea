/*
 * Holds a status and a nested msg; BBSFindInfoResponseUtil fills it with Gson from several action
 * replies.
 */
package app.galnofen.com.giftao.gifttaobeanall;

public class SuccessOrFiledBean {

    /**
     * status : 0
     * data : {"msg":"添加联系人成功!"}
     */

    public String status;
    public Data data;

    public static class Data {
        /**
         * msg : 添加联系人成功!
         */

        public String msg;
    }
}
