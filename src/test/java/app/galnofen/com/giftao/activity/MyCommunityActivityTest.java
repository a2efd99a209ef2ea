/*
 * Checks the "my community" screen: the released and collected lists, paging at the end of a list,
 * and deleting one's own post. Posts and comments are created on the server through
 * CommunityFindFragmentTest helpers, and a fresh user per test keeps the lists apart.
 * requestsOnLayout counts the requests a re-layout sends, using Volley's sequence counter.
 */
package app.galnofen.com.giftao.activity;

import static app.galnofen.com.giftao.fragment.CommunityFindFragmentTest.firstRow;
import static app.galnofen.com.giftao.fragment.CommunityFindFragmentTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.galnofen.com.giftao.AppController;
import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.fragment.CommunityFindFragmentTest;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;

import com.android.volley.RequestQueue;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCommunityActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        // Blanks the user id after each test, because GetUserInfo's value outlives a single test.
        GetUserInfo.setUserId("");
    }

    /** How many requests the screen sends when the list is laid out again, once all answers are in. */
    public static int requestsOnLayout(View list) throws Exception {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Polls until the request queue lists no addresses. The main looper is idled on every poll
        // so that answers get delivered.
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return MyWishListActivityTest.asked().isEmpty();
        });
        // Volley's getSequenceNumber increments its counter as it returns, so reading it costs one
        // number. With the counter at 10, before = 11; if the layout sends nothing, the second
        // read gives 12, and 12 - 11 - 1 = 0.
        int before = queue.getSequenceNumber();
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return queue.getSequenceNumber() - before - 1;
    }

    @Test
    public void eachListAsksForItsOwnNextPageOnceAtItsEnd() throws Exception {
        String uid = Answer.newUser();
        // Seven posts titled "第0" to "第6", one more than the first page shows.
        for (int i = 0; i < 7; i++) {
            post(uid, "第" + i, 0);
        }
        String other = "别人的" + System.nanoTime();
        // A second new user writes a post, and uid comments "赞" on it. That is the only post that
        // uid's collected list can hold.
        CommunityFindFragmentTest.send(BaseData.getAddDiscoverComment, "uid", uid, "id", post(Answer.newUser(), other, 0), "content", "赞");
        GetUserInfo.setUserId(uid);
        MyCommunityActivity screen = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        final ListView released = (ListView) screen.findViewById(R.id.mycommunity_release_lv);
        ListView collected = (ListView) screen.findViewById(R.id.mycommunity_collect_lv);
        firstRow(collected, other, R.id.community_find_title_tvs);
        Screens.waitFor(() -> released.getCount() >= 6);
        // The other tab's list, at its end, asks for nothing.
        assertEquals(0, requestsOnLayout(collected));
        // The first page holds six of the seven posts.
        assertEquals(6, released.getCount());
        // Selecting the last row, position 5, reaches the end of the list, and the list grows to
        // seven.
        released.setSelection(5);
        Screens.waitFor(() -> released.getCount() == 7);
        assertEquals(0, requestsOnLayout(released));
        // The seventh row is "第0", the first post written, so the newest posts come first.
        assertEquals("第0", ((Map<?, ?>) released.getItemAtPosition(6)).get("title"));
    }

    @Test
    public void showsOwnAndCommentedPostsAndDeletesOwn() throws Exception {
        String uid = Answer.newUser();
        String mine = "我的" + System.nanoTime();
        String other = "别人的" + System.nanoTime();
        post(uid, mine, 0);
        CommunityFindFragmentTest.send(BaseData.getAddDiscoverComment, "uid", uid, "id", post(Answer.newUser(), other, 0), "content", "赞");
        GetUserInfo.setUserId(uid);
        MyCommunityActivity screen = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        final ListView released = (ListView) screen.findViewById(R.id.mycommunity_release_lv);
        // Keeps the own post's row so its delete icon can be tapped later.
        View row = firstRow(released, mine, R.id.community_find_title_tvs);
        screen.findViewById(R.id.comm_tab_prodcut_tv).performClick();
        firstRow((ListView) screen.findViewById(R.id.mycommunity_collect_lv), other, R.id.community_find_title_tvs);

        row.findViewById(R.id.deletedis_img).performClick();
        Screens.waitFor(() -> released.getAdapter().getCount() == 0);
        // After the delete, the server's list of uid's posts answers with status "false".
        assertEquals("false", new JSONObject(HttpUtils.main(BaseData.getSendDiscover, Answer.strings("uid", uid))).getString("status"));
    }
}
