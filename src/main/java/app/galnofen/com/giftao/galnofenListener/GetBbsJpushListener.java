package app.galnofen.com.giftao.galnofenListener;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 根据itemId 获取productId 接口
 */

public interface GetBbsJpushListener {
    /**
     * listData is the raw detail reply; type tells which detail was asked for: 1 a discover post,
     * 2 a theme.
     */
    void getProductData(JSONObject listData,int type);
    void getProductFiled(VolleyError error);
}
