/*
 * Passes a single nested Data entry of the category bean to a listener.
 */
package app.galnofen.com.giftao.galnofenListener;

import app.galnofen.com.giftao.gifttaobeanall.CategoryFragmentCategoryBean;

public interface GetCategoryFragmentCategoryDataListener {
    void getCategoryData(CategoryFragmentCategoryBean.Data data);
}
