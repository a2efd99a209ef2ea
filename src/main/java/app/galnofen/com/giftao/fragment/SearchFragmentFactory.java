/*
 * Lazily creates and caches the two search fragments behind a single shared factory, so the same
 * index returns the same instance for as long as the factory lives.
 */
package app.galnofen.com.giftao.fragment;

import android.support.v4.app.Fragment;

public class SearchFragmentFactory {
    private static SearchFragmentFactory fragmentFactory = null;
    private SearchProductFragment searchProductFragment;
    private SearchStrategyFragment searchStrategyFragment;
    private SearchFragmentFactory() {
    }

    public static SearchFragmentFactory getFragmentFactory() {
        if (fragmentFactory == null) {
            fragmentFactory = new SearchFragmentFactory();
        }
        return fragmentFactory;
    }
    /**
     * Index 0 maps to the strategy fragment and 1 to the product fragment, the reverse of the
     * field order; any other index returns null.
     */
    public Fragment getFragmentByIndex(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0: {
                if(searchStrategyFragment==null){
                    searchStrategyFragment = new SearchStrategyFragment();
                }
                fragment = searchStrategyFragment;
                break;
            }
            case 1: {
                if(searchProductFragment==null){
                    searchProductFragment = new SearchProductFragment();
                }
                fragment = searchProductFragment;
                break;
            }
            default:
                break;
        }
        return fragment;
    }
}
