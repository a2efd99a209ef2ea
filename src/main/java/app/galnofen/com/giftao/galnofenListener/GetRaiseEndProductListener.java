/*
 * Callbacks for an ended-raise product request, passing the raw JSON reply or Volley error.
 */
package app.galnofen.com.giftao.galnofenListener;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface GetRaiseEndProductListener {
        //返回成功
        void getEndSuccess(JSONObject jsonObject);
        //失败
        void getEndFiled(VolleyError error);
}
