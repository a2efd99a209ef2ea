/*
 * Checks that request failures arriving after a screen has been left are ignored. Five fragments
 * are each hosted through CommunityFragmentTest.host, then removed and their transactions run.
 * After that, each one's failure callback is called directly with a NoConnectionError. The test
 * has no assertions, so it passes as long as no callback throws once its fragment is detached.
 */
package app.galnofen.com.giftao.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import app.galnofen.com.giftao.Screens;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    static {
        Screens.server();
    }

    /** A request of a screen (this one and the others with a failure message) fails after the user has left it. */
    @Test
    public void aFailureAfterTheScreenIsLeftIsDropped() {
        CategoryFragment category = new CategoryFragment();
        CommunityThemeFragment themes = new CommunityThemeFragment();
        HomeWeekFragment week = new HomeWeekFragment();
        HomeFragment home = new HomeFragment();
        SingleProductFragment products = new SingleProductFragment();
        // Each tab gets its own host, so removing it leaves it detached from an activity that
        // still exists.
        for (Fragment tab : new Fragment[] {category, themes, week, home, products}) {
            FragmentActivity host = CommunityFragmentTest.host(tab);
            host.getSupportFragmentManager().beginTransaction().remove(tab).commit();
            host.getSupportFragmentManager().executePendingTransactions();
        }
        // One error is shared by all five callbacks, which each receive it only after their
        // fragment is gone.
        VolleyError error = new NoConnectionError();
        category.projectFiled(error);
        themes.getThemeInfoFiled(error);
        week.adsFiled(error);
        home.adsFiled(error);
        products.giftFiled(error);
    }
}
