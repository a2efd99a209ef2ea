/*
 * Inherits all behaviour from ViewPagerAdapter: one given view per page, in list order.
 */
package app.galnofen.com.giftao.adapter;

import android.view.View;

import java.util.List;

/**
 * 搜索(攻略/礼物)和众筹(进行中/完成)的两页，每页一个现成的 View
 */
public class SearchViewPagerAdapter extends ViewPagerAdapter {

    public SearchViewPagerAdapter(List<View> pageViews) {
        super(pageViews);
    }
}
