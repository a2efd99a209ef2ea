package app.galnofen.com.giftao.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
    public void aRecreatedHomeShowsOneTab() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment(), "home").commit();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) host.get().findViewById(R.id.home_fix_tabs)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager tabs = host.get().getSupportFragmentManager().findFragmentByTag("home").getChildFragmentManager();
        assertFalse(tabs.findFragmentByTag("精选攻略").isHidden());
        assertTrue(tabs.findFragmentByTag("热门礼物").isHidden());
    }
}
