/*
 * Holds a boolean status, a message and a list of DataEntity topic records, all behind private
 * fields with matching getters and setters. Each DataEntity carries a topic id, name, photo and
 * creation time, a read count and its own int status.
 */
package app.galnofen.com.giftao.gifttaobeanall;

import java.util.List;

public class CartegoryMoreProjectBean {


    private boolean status;

    /**
     * Null until setData runs, and getData hands back this same list, so edits made through it
     * change the bean.
     */
    private List<DataEntity> data;
    private String msg;

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataEntity {
        private String createtime;
        private String topicInfoID;
        private String topicName;
        private int readCount;
        private String topicPhoto;
        /**
         * This int status is separate from the outer boolean status: this one describes a single
         * topic record, and the outer one describes the whole result.
         */
        private int status;

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setTopicInfoID(String topicInfoID) {
            this.topicInfoID = topicInfoID;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        /**
         * readCount is a primitive int, so an unset count reads as 0 rather than null.
         */
        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public void setTopicPhoto(String topicPhoto) {
            this.topicPhoto = topicPhoto;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getTopicInfoID() {
            return topicInfoID;
        }

        public String getTopicName() {
            return topicName;
        }

        public int getReadCount() {
            return readCount;
        }

        public String getTopicPhoto() {
            return topicPhoto;
        }

        public int getStatus() {
            return status;
        }
    }
}
