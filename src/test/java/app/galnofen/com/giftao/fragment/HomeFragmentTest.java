/*
 * Checks that the home fragment, recreated while its hot gifts tab is selected, restores with only
 * its first tab visible. The fragment is added under the tag "home" so that it can be looked up
 * again after recreation. Its child tabs are found by their tags in the child fragment manager,
 * which holds them across the recreation.
 */
package app.galnofen.com.giftao.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    static {
        Screens.server();
    }

    /** The older home, left on hot gifts and recreated (as on a rotation), shows its first tab alone. */
    @Test
    public void aRecreatedHomeShowsOneTab() throws Exception {
        // A controller is kept rather than only the activity, because recreate() is called on it
        // later.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment(), "home").commit();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) host.get().findViewById(R.id.home_fix_tabs)).getChildAt(1).performClick();
        final ViewPager banner = (ViewPager) host.get().findViewById(R.id.header_view_pager);
        final HomeWeekFragment week = (HomeWeekFragment) host.get().getSupportFragmentManager()
                .findFragmentByTag("home").getChildFragmentManager().findFragmentByTag("精选攻略");
        // Both banner answers are let in first, so none reaches the activity that recreate destroys.
        Screens.waitFor(() -> banner.getAdapter().getCount() > 0 && week.headerViewPager.getAdapter().getCount() > 0);

        // Destroys the activity and builds a new one from its saved state, the fragment manager
        // restoring "home" and its child tabs.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup goes through the new activity, since the instances found before recreate
        // belong to the destroyed one.
        FragmentManager tabs = host.get().getSupportFragmentManager().findFragmentByTag("home").getChildFragmentManager();
        assertFalse(tabs.findFragmentByTag("精选攻略").isHidden());
        assertTrue(tabs.findFragmentByTag("热门礼物").isHidden());
    }
}
