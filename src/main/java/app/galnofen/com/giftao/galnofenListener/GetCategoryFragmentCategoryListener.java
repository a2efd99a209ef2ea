/*
 * Callbacks for category loading: the category bean on success, the Volley error on failure, or a
 * call when empty.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.CategoryFragmentCategoryBean;

import com.android.volley.VolleyError;

public interface GetCategoryFragmentCategoryListener {
    //获取数据成功
    void categorySuccess(CategoryFragmentCategoryBean categoryFragmentCategoryBean);
    //获取数据失败
    void categoryFiled(VolleyError error);
    //没有数据
    void categoryNotData();
}
