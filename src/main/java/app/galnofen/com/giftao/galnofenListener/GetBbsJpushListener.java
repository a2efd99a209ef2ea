package app.galnofen.com.giftao.galnofenListener;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 根据itemId 获取productId 接口
 */

public interface GetBbsJpushListener {
    /**
     * position carries the index of the item the lookup was started for, so the reply can be
     * matched.
     */
    void getProductData(JSONObject productId,int position);
    void getProductFiled(VolleyError error);
}
