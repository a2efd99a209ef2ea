/*
 * Callbacks for a raise order's pay-info request, passing the raw JSON or Volley error.
 */
package app.galnofen.com.giftao.galnofenListener;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface GetRaiseOrderPayInfoListener {
    //返回成功
    void getOrderPaySuccess(JSONObject jsonObject);
    //返回失败
    void getOrderPayFiled(VolleyError error);
}
