/*
 * Holds a boolean status, a message and comment data, all behind private fields with plain getters
 * and setters. The data is a list of lists: each inner list groups DataEntity comments, so callers
 * index twice, as getData().get(i).get(j). Each DataEntity carries the commenter's id, name and
 * photo, the matching re-prefixed fields, and the content and time.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class BBSUserCommentBean {

    private boolean status;

    /**
     * Stays null until setData is called, and getData returns this same list reference rather than
     * a copy, so changes made through it show up in the bean.
     */
    private List<List<DataEntity>> data;
    private String msg;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setData(List<List<DataEntity>> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isStatus() {
        return status;
    }

    public List<List<DataEntity>> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataEntity {
        private String id;
        private String nickname;
        private String photo;
        private String content;
        /**
         * reuid, renickname and rephoto sit beside uid, nickname and photo as a second set of user
         * fields, and all of them are null unless set.
         */
        private String reuid;
        private String renickname;
        private String rephoto;
        private String uid;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * time is declared after its accessors, and field order has no effect on how getTime and
         * setTime work.
         */
        private String time;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getRephoto() {
            return rephoto;
        }

        public void setRephoto(String rephoto) {
            this.rephoto = rephoto;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReuid() {
            return reuid;
        }

        public void setReuid(String reuid) {
            this.reuid = reuid;
        }

        public String getRenickname() {
            return renickname;
        }

        public void setRenickname(String renickname) {
            this.renickname = renickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
