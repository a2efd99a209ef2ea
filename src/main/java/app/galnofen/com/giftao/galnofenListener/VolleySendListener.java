/*
 * General Volley callbacks that hand back the raw JSON reply or the error.
 */
package app.galnofen.com.giftao.galnofenListener;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleySendListener {
    void getVolleySuccess(JSONObject jsonObject );
    void getVolleyFiled(VolleyError error);
}
