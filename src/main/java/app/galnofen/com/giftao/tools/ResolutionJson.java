/*
 * Reads the boolean "status" field from a JSON response string. Text that does not parse, lacks
 * the field or holds a non-boolean value yields false.
 */
package app.galnofen.com.giftao.tools;

import org.json.JSONObject;

//解析json
public class ResolutionJson {
    public static boolean setStatus(String json) {
        boolean status = false;
        try {
            JSONObject jo = new JSONObject(json);
            status = jo.getBoolean("status");
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }
}
