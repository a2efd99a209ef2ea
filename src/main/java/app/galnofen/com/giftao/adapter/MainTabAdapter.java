package app.galnofen.com.giftao.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * The four tabs of the main screen, in MainActivityFactory's order: home, products, category and
 * community.
 */
public class MainTabAdapter extends FixindictorTabAdapter {

    public MainTabAdapter(Context context) {
        // Titles must stay in MainActivityFactory's page order, or a title lands on the wrong
        // page.
        super(context, Arrays.asList("首页", "单品", "分类", "社区"));
    }
}
