/*
 * Callbacks for a raise product request with raw JSON or Volley error.
 */
package app.galnofen.com.giftao.galnofenListener;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface GetRaiseProductListener {
    void getSuccess(JSONObject jsonObject);
    void getFiled(VolleyError error);
}
