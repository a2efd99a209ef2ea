package app.galnofen.com.giftao.tools;

/**
 * Process-wide slot for the address screen: tag "Change" means the address belongs to the raise
 * order oid and is sent with it; "NotChange" means a plain address.
 */
public class GetRaiseTagAndOid {
    /**
     * Both are null until set. There is one slot for the whole process, so the last setTag or
     * setOid call wins.
     */
    private static String tag;
    private static String oid;

    public static String getTag() {
        return tag;
    }

    public static void setTag(String tags) {
        tag = tags;
    }

    public static String getOid() {
        return oid;
    }

    public static void setOid(String oids) {
        oid = oids;
    }
}
