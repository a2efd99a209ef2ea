package app.galnofen.com.giftao.adapter;

import android.view.View;

import java.util.List;

/**
 * 我的礼社 的两页：发布和收藏
 */
public class CommunityViewPagerAdapter extends SearchViewPagerAdapter {

    public CommunityViewPagerAdapter(List<View> mListViews) {
        super(mListViews);
    }
}
