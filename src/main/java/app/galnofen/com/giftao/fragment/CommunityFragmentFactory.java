/*
 * Swaps between two community tab fragments, index 0 and 1, inside one container, under a
 * process-wide instance created on first request. switchFragment looks the fragment up by the
 * caller's tag and, if absent, builds it through getFragmentByIndex. It then hides the current
 * one, shows or adds the requested one in a single fade-animated transaction, and stores it as
 * current for getmContentFragment. A manager other than the current fragment's clears the stored
 * fragments and hides the restored ones through HomeFragmentFactory.hideRestoredFragments.
 */
package app.galnofen.com.giftao.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.galnofen.com.giftao.R;

/**
 * 替换fragment时专用工厂
 */
public class CommunityFragmentFactory {

    /**
     * Current fragment; its manager is compared with the one passed in to tell a new screen from
     * the same one.
     */
    private Fragment mContentFragment;
    private static CommunityFragmentFactory fragmentFactory;
    /**
     * Set to each Find fragment getFragmentByIndex builds, and cleared along with the Theme field
     * when the manager changes.
     */
    private CommunityFindFragment communityFindFragment;
    private CommunityThemeFragment communityThemeFragment;

    private CommunityFragmentFactory(){}

    public static CommunityFragmentFactory getFragmentFactory(){
        if (fragmentFactory==null){
            fragmentFactory=new CommunityFragmentFactory();
        }
        return fragmentFactory;
    }

    /**
     * Returns a new fragment on every call for 0 or 1; any other id returns null.
     */
    public Fragment getFragmentByIndex(int id){
        Fragment fragment=null;
        switch (id){
            case 0:
                communityFindFragment=new CommunityFindFragment();
                fragment=communityFindFragment;
                break;
            case 1:
                communityThemeFragment=new CommunityThemeFragment();
                fragment=communityThemeFragment;
                break;
        }
        return fragment;
    }

    /**
     * The tag finds an existing fragment; the id only decides which class to build when the tag
     * isn't found, e.g. ("find", 0) then ("theme", 1) adds Find, then hides it and adds a new
     * Theme.
     */
    public void switchFragment(int container_Layout , FragmentManager fragmentManager , String tag,int id){
        FragmentTransaction fragmentTransAction=fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, R.anim.abc_fade_out);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (mContentFragment==null || mContentFragment.getFragmentManager()!=fragmentManager){
            // A manager new to this factory, as a recreated screen's, shows again every fragment it
            // restored (their hidden state isn't kept): all but the one asked for are hidden, and the
            // old screen's fragments are let go.
            mContentFragment=null;
            communityFindFragment=null;
            communityThemeFragment=null;
            HomeFragmentFactory.hideRestoredFragments(fragmentManager, fragmentTransAction, container_Layout, fragment);
        }
        if (fragment==null){
            hideCurrentFragment(fragmentTransAction);
            fragment=getFragmentByIndex(id);
            fragmentTransAction.add(container_Layout,fragment,tag).commit();
        }else{
            // Requesting the fragment already shown commits nothing, leaving the transaction
            // unused.
            if (mContentFragment!=fragment){
                hideCurrentFragment(fragmentTransAction);
                if (fragment.isAdded()){
                    fragmentTransAction.show(fragment).commit();
                }else{
                    fragmentTransAction.add(container_Layout,fragment,tag).commit();
                }
            }
        }
        // Runs on every path; in the no-change case it stores the same fragment again.
        mContentFragment=fragment;
    }

    private void hideCurrentFragment(FragmentTransaction fragmentTransAction){
        if (mContentFragment!=null){
            fragmentTransAction.hide(mContentFragment);
        }
    }

    public Fragment getmContentFragment(){
        return mContentFragment;
    }
}
