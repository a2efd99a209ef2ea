/*
 * Checks the community tab hosted the way the app's main screen hosts it, using the shared host
 * helper that the other fragment tests in this package also call. Clicking either title tab moves
 * the pager and turns that tab's text white. The publish icon opens the login screen while no user
 * id is set, and the posting editor once one is set. The @After method clears the user id, so each
 * test starts from the logged-out state that the first publish click expects.
 */
package app.galnofen.com.giftao.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.activity.InputPostingContentActivity;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.tools.GetUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    static {
        // Runs once when the class loads, before any test builds a host.
        Screens.server();
    }

    /** The community tab as MainActivity shows it: added to a FragmentActivity. */
    public static FragmentActivity host(android.support.v4.app.Fragment tab) {
        // setup() takes the bare activity through create, start and resume, so it has a content
        // view to add the tab to.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        // Commits run later by default; forcing them here inflates the fragment's views before any
        // findViewById.
        host.getSupportFragmentManager().executePendingTransactions();
        // Work the fragment posts while starting, such as its first page requests, runs here
        // rather than in the middle of a test.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @After
    public void logOut() {
        // Tests set the id to log in; resetting it keeps the next test from inheriting that login.
        GetUserInfo.setUserId("");
    }

    @Test
    public void tabHeadersSwitchPagesAndPublishOpensTheEditor() {
        FragmentActivity host = host(new CommunityFragment());
        ViewPager pager = (ViewPager) host.findViewById(R.id.vPager);
        TextView find = (TextView) host.findViewById(R.id.title_tab_cricle_tv);
        TextView theme = (TextView) host.findViewById(R.id.title_tab_find_tv);
        int white = host.getResources().getColor(R.color.white);

        // The view with id title_tab_find_tv selects page 1 and the one with id
        // title_tab_cricle_tv selects page 0, whatever their field names here say.
        theme.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(white, theme.getCurrentTextColor());
        find.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(white, find.getCurrentTextColor());

        host.findViewById(R.id.community_title_tab_pan_img).performClick();
        // With the id still cleared by the last @After, publishing goes to the login screen rather
        // than the editor.
        assertEquals(ThirdLoginInActivity.class.getName(), CommunityFindFragmentTest.opened(host));
        GetUserInfo.setUserId("1");
        host.findViewById(R.id.community_title_tab_pan_img).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(InputPostingContentActivity.class.getName(), intent.getComponent().getClassName());
        // The editor is told by its "where" extra that it was opened from the community tab.
        assertEquals("comm", intent.getStringExtra("where"));
    }
}
