/*
 * Adds nothing to ViewPagerAdapter; each given view becomes one page, in list order.
 */
package app.galnofen.com.giftao.adapter;

import android.view.View;

import java.util.List;

/**
 * 我的礼社 的两页：发布和收藏，每页一个现成的 View
 */
public class CommunityViewPagerAdapter extends ViewPagerAdapter {

    public CommunityViewPagerAdapter(List<View> pageViews) {
        super(pageViews);
    }
}
