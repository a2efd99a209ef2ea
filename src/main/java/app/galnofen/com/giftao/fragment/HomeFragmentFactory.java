package app.galnofen.com.giftao.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.galnofen.com.giftao.R;

import java.util.List;

/**
 * 首页Fragment的工厂
 * 用于在指定的容器中Fragment切换
 */
public class HomeFragmentFactory {

    /**
     * The fragment last passed to switchFragment, hidden at the start of the next switch.
     */
    private  Fragment mContentFragment;
    private static HomeFragmentFactory fragmentFactory;
    private HomeWeekFragment homeWeekFragment;
    private HomePopulFragment homePopulFragment;

    private HomeFragmentFactory(){}

    /**
     * Lazily created single instance without synchronisation, shared by HomeFragment's tab
     * listener and scroll delegate.
     */
    public static HomeFragmentFactory getFragmentFactory(){
        if (fragmentFactory==null){
            fragmentFactory=new HomeFragmentFactory();
        }
        return fragmentFactory;
    }

    /**
     * Always builds a fresh fragment for index 0 or 1; other indexes give null.
     */
    public Fragment getFragmentByIndex(int index){
        Fragment fragment=null;
        switch (index){
            case 0:
                homeWeekFragment=new HomeWeekFragment();
                fragment=homeWeekFragment;
                break;
            case 1:
                homePopulFragment=new HomePopulFragment();
                fragment=homePopulFragment;
                break;
        }
        return fragment;
    }

    /**
     * Looks up by tag first; the index is only used to create a fragment when none with that tag
     * is registered.
     */
    public void switchFragment(int container_Layout , FragmentManager fragmentManager , String tag,int id){
        FragmentTransaction fragmentTransAction=fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, R.anim.abc_fade_out);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (mContentFragment==null || mContentFragment.getFragmentManager()!=fragmentManager){
            // A manager new to this factory, as a recreated screen's, shows again every fragment it
            // restored (their hidden state isn't kept): all but the one asked for are hidden, and the
            // old screen's fragments are let go.
            mContentFragment=null;
            homeWeekFragment=null;
            homePopulFragment=null;
            hideRestoredFragments(fragmentManager, fragmentTransAction, container_Layout, fragment);
        }
        if (fragment==null){
            hideCurrentFragment(fragmentTransAction);
            fragment=getFragmentByIndex(id);
            fragmentTransAction.add(container_Layout,fragment,tag).commit();
        }else{
            // A request for the fragment already shown commits no transaction.
            if (mContentFragment!=fragment){
                hideCurrentFragment(fragmentTransAction);
                if (fragment.isAdded()){
                    fragmentTransAction.show(fragment).commit();
                }else{
                    fragmentTransAction.add(container_Layout,fragment,tag).commit();
                }
            }
        }
        // Set even when nothing was committed, keeping getmContentFragment in line with the last
        // tag requested.
        mContentFragment=fragment;
    }

    private void hideCurrentFragment(FragmentTransaction fragmentTransAction){
        if (mContentFragment!=null){
            fragmentTransAction.hide(mContentFragment);
        }
    }

    /**
     * Hides every fragment the manager holds in the container except the one kept; the fragment
     * factories call it for a manager new to them.
     */
    static void hideRestoredFragments(FragmentManager fragmentManager, FragmentTransaction fragmentTransAction, int container_Layout, Fragment kept){
        List<Fragment> restored=fragmentManager.getFragments();
        for (int i=0; restored!=null && i<restored.size(); i++){
            if (restored.get(i)!=null && restored.get(i)!=kept && restored.get(i).getId()==container_Layout){
                fragmentTransAction.hide(restored.get(i));
            }
        }
    }

    public Fragment getmContentFragment(){
        return mContentFragment;
    }
}
