/*
 * Callbacks for a project request, passing the raw JSON reply or the Volley error.
 */
package app.galnofen.com.giftao.galnofenListener;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface GetCategoryProjectListener {
    void projectSuccess(JSONObject jsonObject);
    void projectFiled(VolleyError error);
}
