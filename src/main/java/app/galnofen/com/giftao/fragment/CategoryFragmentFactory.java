/*
 * Keeps one shared instance that shows a single category detail fragment at a time inside a given
 * container, using the category's name as the fragment's tag. switchFragment builds one
 * fade-animated transaction. It finds the fragment for that name or creates it with the name as
 * its argument, hides the one shown before, and records the new one as current, which
 * getmContentFragment returns. When the manager differs from the current fragment's, it first
 * hands the restored fragments to HomeFragmentFactory.hideRestoredFragments.
 */
package app.galnofen.com.giftao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.gifttaobeanall.CategoryFragmentCategoryBean;

/**
 * 自定义一个分类的fragment的工厂
 */
public class CategoryFragmentFactory{
    /**
     * The fragment last put on screen by switchFragment; null before the first switch and right
     * after a manager change, and its own manager is what switchFragment compares to spot a new
     * one.
     */
    private  Fragment mContentFragment;
    private static CategoryFragmentFactory fragmentFactory;

    private CategoryFragmentFactory(){}

    public static CategoryFragmentFactory getFragmentFactory(){
        if (fragmentFactory==null){
            fragmentFactory=new CategoryFragmentFactory();
        }
        return fragmentFactory;
    }

    /**
     * Categories with the same name share one fragment, since the name is the tag; e.g. A, then B,
     * then A adds A, adds B while hiding A, then shows the found A while hiding B.
     */
    public void switchFragment(int container_Layout , FragmentManager fragmentManager, CategoryFragmentCategoryBean.Data data){
        FragmentTransaction fragmentTransAction=fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, R.anim.abc_fade_out);
        Fragment fragment = fragmentManager.findFragmentByTag(data.name);
        if (mContentFragment==null || mContentFragment.getFragmentManager()!=fragmentManager){
            // A manager new to this factory, as a recreated screen's, shows again every fragment it
            // restored (their hidden state isn't kept): all but the one asked for are hidden, and the
            // old screen's fragments are let go.
            mContentFragment=null;
            HomeFragmentFactory.hideRestoredFragments(fragmentManager, fragmentTransAction, container_Layout, fragment);
        }

        if (fragment==null){
            hideCurrentFragment(fragmentTransAction);
            fragment=new CategoryDetailFragment();
            Bundle bundle=new Bundle();
            bundle.putSerializable("data", data.name);  //传递当前fragment的标志
            fragment.setArguments(bundle);
            fragmentTransAction.add(container_Layout,fragment,data.name).commit();
        }else{
            // Asking for the fragment already shown returns before any commit, so the started
            // transaction is dropped and nothing moves.
            if (mContentFragment==fragment){
                return;
            }
            hideCurrentFragment(fragmentTransAction);
            if (fragment.isAdded()){
                fragmentTransAction.show(fragment).commit();
            }else{
                fragmentTransAction.add(container_Layout,fragment,data.name).commit();
            }
        }
        mContentFragment=fragment;
    }

    /**
     * Does nothing while no fragment is current, so the first switch after start or after a
     * manager change only adds.
     */
    private void hideCurrentFragment(FragmentTransaction fragmentTransAction){
        if (mContentFragment!=null){
            fragmentTransAction.hide(mContentFragment);
        }
    }

    public Fragment getmContentFragment(){
        return mContentFragment;
    }
}
