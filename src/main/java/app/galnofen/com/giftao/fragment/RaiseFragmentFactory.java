package app.galnofen.com.giftao.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.galnofen.com.giftao.R;

/**
 * Process-wide singleton that caches one instance of each raise tab fragment and tracks which one
 * is currently shown.
 */
public class RaiseFragmentFactory {
    private static RaiseFragmentFactory fragmentFactory = null;
    private RaiseProductFragment raiseProductFragment;
    private RaiseIsMyFragment raiseIsMyFragment;
    private RaiseFragmentFactory() {
    }

    public static RaiseFragmentFactory getFragmentFactory() {
        if (fragmentFactory == null) {
            fragmentFactory = new RaiseFragmentFactory();
        }
        return fragmentFactory;
    }

    private Fragment mContentFragment;

    /**
     * Lazily creates and then reuses one fragment per index: 0 is product, 1 is "mine". Any other
     * index returns null, and that null would then be passed to transaction.add.
     */
    public Fragment getFragmentByIndex(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0: {
                if(raiseProductFragment==null){
                    raiseProductFragment = new RaiseProductFragment();
                }
                fragment = raiseProductFragment;
                break;
            }
            case 1: {
                if(raiseIsMyFragment==null){
                    raiseIsMyFragment = new RaiseIsMyFragment();
                }
                fragment = raiseIsMyFragment;
                break;
            }
            default:
                break;
        }
        return fragment;
    }

    /**
     * Lookup goes by tag only. A tag the manager does not know yet leads to an add after the
     * current fragment is hidden. Reselecting the fragment already shown commits nothing.
     */
    public void switchFragment(int containViewId, FragmentManager fragmentManager, String tag, int position) {
        // The transaction is started up front but only committed on the branches that use it. On
        // the no-op branch it is left uncommitted.
        FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, R.anim.abc_fade_out);
        Fragment toFragment = fragmentManager.findFragmentByTag(tag);
        if (toFragment == null) {//如果fragmentManager找不着toFragment
            hideCurrentFragment(transaction);
            toFragment = getFragmentByIndex(position);
            transaction.add(containViewId, toFragment, tag).commit();//正常流程
        } else {
            if (mContentFragment != toFragment) {//假如fragmentManager找着toFragment，但是这个要显示的contentFragment不是正在显示的mContentFragment
                hideCurrentFragment(transaction);
                if (toFragment.isAdded()) {//并且这个要显示的contentFragment已经被添加到了容器，那么就直接显示出来
                    transaction.show(toFragment).commit();
                } else {//如果没有被添加到容器，那么添加上去显示出来
                    transaction.add(containViewId, toFragment, tag).commit();
                }
            }
        }
        // This is recorded even when nothing changed, so the next switch hides the right fragment.
        mContentFragment = toFragment;
    }

    private void hideCurrentFragment(FragmentTransaction transaction) {
        // A fragment left from an earlier visit to this screen is no longer added; hiding it would
        // keep it hidden when it is added again.
        if (mContentFragment != null && mContentFragment.isAdded()) {
            transaction.hide(mContentFragment);
        }
    }

    public Fragment getmContentFragment() {
        return mContentFragment;
    }
}
