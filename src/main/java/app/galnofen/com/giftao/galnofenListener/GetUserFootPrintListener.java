package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.UserFootPrintBean;

import com.android.volley.VolleyError;

/**
 * 我的足迹
 */

public interface GetUserFootPrintListener {
        //获取数据成功
        void footPrintSuccess(UserFootPrintBean userFootPrintBean);
        //获取数据失败
        void footPrintFiled(VolleyError error);
        //没有数据
        void footPrintNoData();
}
