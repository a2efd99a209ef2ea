/*
 * Keeps one instance of each of the four main tab fragments for the life of the process, inside a
 * factory object that getMainActivityFactory creates on first use.
 */
package app.galnofen.com.giftao.fragment;

import android.support.v4.app.Fragment;

public class MainActivityFactory {
    private static MainActivityFactory mainActivityFactory;
    private HomeWeekFragment homeFragment=null;
    private SingleProductFragment singleProductFragment=null;
    private CategoryDetailFragment categoryFragment=null;
    private CommunityFragment communityFragment=null;
    private MainActivityFactory(){

    }
    public static MainActivityFactory getMainActivityFactory(){
        if(mainActivityFactory==null){
            mainActivityFactory=new MainActivityFactory();
        }
        return mainActivityFactory;
    }
    /**
     * Index 0 to 3 maps to the home week, single product, category detail and community fragments.
     * Each is built on first request and the same object is returned after that, so it keeps its
     * fields between tab switches; any other index returns null.
     */
    public Fragment getFragmentByIndex(int index){
        Fragment f=null;
        switch(index){
            //点击第一个页面按钮的时候
            case 0:
                if(homeFragment==null){
                    homeFragment=new HomeWeekFragment();
                }
                f=homeFragment;
                break;
            //点击第二个页面按钮的时候
            case 1:
                if(singleProductFragment==null){
                    singleProductFragment=new SingleProductFragment();
                }
                f=singleProductFragment;
                break;
            case 2:
                if(categoryFragment==null){
                    categoryFragment=new CategoryDetailFragment();
                }
                f=categoryFragment;
                break;
            case 3:
                if(communityFragment==null){
                    communityFragment=new CommunityFragment();
                }
                f=communityFragment;
                break;
        }
        return f;
    }
}
