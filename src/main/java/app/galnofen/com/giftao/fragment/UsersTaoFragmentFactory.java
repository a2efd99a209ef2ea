/*
 * Keeps one shared factory that builds the two content fragments once each and swaps which one is
 * shown in a container. switchFragment finds a fragment by its tag and builds it through
 * getFragmentByIndex if the manager has none. It then hides the fragment remembered in
 * mContentFragment and shows or adds the new one in a single fading transaction.
 */
package app.galnofen.com.giftao.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.galnofen.com.giftao.R;

public class UsersTaoFragmentFactory {

    /**
     * Created by the first getFragmentFactory call and returned by every later one, so the cached
     * fragments and the current one outlast any single screen.
     */
    private static UsersTaoFragmentFactory fragmentFactory;
    private Fragment mContentFragment;

    private UsersTaoStrategyFragment usersTaoStrategy;
    private UsersTaoGiftFragment usersTaoGift;


    private UsersTaoFragmentFactory() {

    }


    public static UsersTaoFragmentFactory getFragmentFactory() {
        if (fragmentFactory == null) {
            fragmentFactory = new UsersTaoFragmentFactory();
        }
        return fragmentFactory;
    }

    /**
     * Index 0 gives the strategy fragment and 1 the gift fragment, each built on first request and
     * reused after that; any other index gives null.
     */
    public Fragment getFragmentByIndex(int index) {

        Fragment fragment = null;
        switch (index) {
            case 0:
                if (usersTaoStrategy == null) {
                    usersTaoStrategy = new UsersTaoStrategyFragment();
                }
                fragment = usersTaoStrategy;
                break;

            case 1:
                if (usersTaoGift == null) {
                    usersTaoGift = new UsersTaoGiftFragment();
                }
                fragment = usersTaoGift;
                break;

        }
        return fragment;
    }

    public void switchFragment(int resId, FragmentManager fragmentManager, String key, int pos) {

        FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, R.anim.abc_fade_out);

        Fragment fragment = fragmentManager.findFragmentByTag(key);

        if (mContentFragment == null || mContentFragment.getFragmentManager() != fragmentManager) {
            // A manager new to this factory, as a recreated screen's, shows again every fragment it
            // restored (their hidden state isn't kept): all but the one asked for are hidden.
            mContentFragment = null;
            HomeFragmentFactory.hideRestoredFragments(fragmentManager, transaction, resId, fragment);
        }

        // Example: with the strategy fragment current, a call with key "gift" and pos 1 finds no
        // tag, so it hides strategy and adds the gift fragment under "gift". A later call with pos
        // 0 finds the strategy tag and shows that fragment again.
        if (fragment == null) {
            hideCurrentFragment(transaction);
            fragment = getFragmentByIndex(pos);
            transaction.add(resId, fragment, key).commit();
        } else {
            // If the tagged fragment is already current, nothing goes into the transaction and it
            // is not committed.
            if (mContentFragment != fragment) {
                hideCurrentFragment(transaction);
                if (fragment.isAdded()) {
                    transaction.show(fragment).commit();
                } else {
                    transaction.add(resId, fragment, key).commit();
                }
            }
        }
        mContentFragment = fragment;
    }

    private void hideCurrentFragment(FragmentTransaction transaction) {
        if (mContentFragment != null) {
            transaction.hide(mContentFragment);
        }
    }

    public Fragment getmContentFragment() {
        return mContentFragment;
    }

}
