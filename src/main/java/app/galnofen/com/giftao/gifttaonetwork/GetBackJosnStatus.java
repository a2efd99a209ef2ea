/*
 * Decides whether a parsed server reply reports success; the request helpers share it through one
 * lazily created instance.
 */
package app.galnofen.com.giftao.gifttaonetwork;

import org.json.JSONObject;

public class GetBackJosnStatus {

    private static GetBackJosnStatus getBackJosnStatus;

    private GetBackJosnStatus() {
    }

    public static GetBackJosnStatus getGetBackJosnStatus() {
        if (getBackJosnStatus == null) {
            getBackJosnStatus = new GetBackJosnStatus();
        }
        return getBackJosnStatus;
    }

    // True only when the response carries "status": "true"; a missing field counts as false.
    public boolean getStatus(JSONObject jsonObject) {
        try {
            // A null jsonObject also throws here; like a missing field, it is caught and the
            // method returns false.
            if (jsonObject.getString("status").equals("true")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
