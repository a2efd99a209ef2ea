/*
 * Holds a status and one nested user record; msg sits inside data rather than beside status, and
 * every user field is a String.
 */
package app.galnofen.com.giftao.gifttaobeanall;

public class UserInfomationBean {

    public String status;

    public Data data;

    public static class Data {
        public String mobile;
        public String nickname;
        public String uid;
        public String msg;
        public String photo;
        public String sex;
    }
}
