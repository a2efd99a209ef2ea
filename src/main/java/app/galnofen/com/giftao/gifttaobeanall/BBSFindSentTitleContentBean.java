package app.galnofen.com.giftao.gifttaobeanall;

/**
 * The answer to a new discover post (DiscoverInfo/AddDiscoverInfo): data.id is the new post.
 */
public class BBSFindSentTitleContentBean {
    /**
     * status has no getter. data is null when the answer has no "data" object.
     */
    private boolean status;
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String id;

        public String getId() {
            return id;
        }
    }
}
