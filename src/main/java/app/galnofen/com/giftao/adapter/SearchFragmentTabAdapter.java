/*
 * Supplies a two-tab indicator pager for search, where each tab is a TextView labelled from
 * tabNames. Each page's fragment is fetched from SearchFragmentFactory by the same index. The
 * count comes from tabNames, so the factory must return a fragment for index 0 and for index 1.
 */
package app.galnofen.com.giftao.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.fragment.SearchFragmentFactory;

import com.shizhefei.view.indicator.IndicatorViewPager;

public class SearchFragmentTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * Array order fixes the index used for both the tab label and the factory lookup.
     */
    private String[] tabNames = {"攻略","礼物"};
    private LayoutInflater inflater;
    public SearchFragmentTabAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is cast to TextView, which holds because this method only ever
        // returns views from tab_main as TextViews.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            // attachToRoot is false, so the indicator adds the tab to the container itself.
            textView = (TextView) inflater.inflate(R.layout.tab_main, container, false);
        }

        textView.setText(tabNames[position]);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return SearchFragmentFactory.getFragmentFactory().getFragmentByIndex(position);
    }
}
