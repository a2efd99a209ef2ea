/*
 * Checks the community's list of posts and a post's detail screen against the server, using
 * helpers that other tests also call. The helpers create data: send() posts through HttpUtils and
 * returns the answer's "data" object, and post() chains send() to create a post with one photo and
 * some comments. They also read state back from the server, for example collected() as
 * "isCollect/collects". The rest wait on rows, drag lists with synthetic touch events, and report
 * the last started screen. @After sets the user id to "", which the logged-out test relies on.
 */
package app.galnofen.com.giftao.fragment;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.strings;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.activity.CommunityFindDetailActivity;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityFindFragmentTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        GetUserInfo.setUserId("");
    }

    /** A small image as the app uploads one: Base64. */
    public static String png() throws Exception {
        // The path is relative to the working directory, so tests must run from the project root
        // for the file to be found.
        return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/server/files/post.png")));
    }

    /** The screen that activity started last. */
    public static String opened(android.app.Activity activity) {
        // Removes the Intent it reads, so a second call returns the screen started after it, or
        // throws if there is none.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Sends to the stand-in as the app's HttpUtils does and returns the answer's data. */
    public static JSONObject send(String url, String... params) throws Exception {
        // optJSONObject returns null when the answer has no "data" object, so callers that chain
        // getString on it fail there.
        return new JSONObject(HttpUtils.main(url, strings(params))).optJSONObject("data");
    }

    /** A new post by uid with one photo and the given number of comments; returns its id. */
    public static String post(String uid, String title, int comments) throws Exception {
        // Creates the post, then attaches one photo and count comments with contents k0, k1 and so
        // on. With 0 comments the loop is skipped.
        String id = send(BaseData.getAddDiscoverinfoUrl, "uid", uid, "title", title, "content", "c").getString("id");
        send(BaseData.getAddDiscoverPhotoInfoUrl, "id", id, "photo", png());
        for (int i = 0; i < comments; i++) {
            send(BaseData.getAddDiscoverComment, "uid", uid, "id", id, "content", "k" + i);
        }
        return id;
    }

    /** The first row under the list's headers (the pull-to-refresh one among them), once it shows text. */
    public static View firstRow(final ListView list, final String text, final int id) throws Exception {
        final int at = list.getHeaderViewsCount();
        final View[] row = new View[1];
        // The row is stored while the condition is checked, so the view returned is the one whose
        // text matched. The first row sits at the index equal to the header count.
        Screens.waitFor(() -> list.getAdapter().getCount() > at && text.equals(((TextView) (row[0] = list.getAdapter()
                .getView(at, null, list)).findViewById(id)).getText().toString()));
        return row[0];
    }

    /** Drags the list by dy (negative: up) as a finger does. */
    public static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2},
                {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            // Events use y values 300 plus each step's offset. For dy -200 the finger goes 300,
            // 200, 100 and lifts at 100, an upward drag.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, 300 + step[1], 0));
        }
    }

    /** The newest record of a list as uid reads it: "isX/Xs" of the relation (Collect, Enjoy). */
    public static String first(String url, String uid, String relation) throws Exception {
        JSONObject first = new JSONObject(HttpUtils.main(url, strings("uid", uid))).getJSONArray("data").getJSONObject(0);
        // Builds the field names from the relation: "Collect" reads isCollect and collects. A
        // collected post with one collect gives "1/1".
        return first.getInt("is" + relation) + "/" + first.getInt(relation.toLowerCase() + "s");
    }

    static String collected(String uid) throws Exception {
        return first(BaseData.getDiscoverInfoUrl, uid, "Collect");
    }

    @Test
    public void postsShowWithEmojiCollectAndOpenTheirDetail() throws Exception {
        String uid = Answer.newUser();
        for (int i = 0; i < 8; i++) {
            post(uid, "旧" + i, 0);
        }
        String title = "礼物[微笑]" + System.nanoTime();
        // Made after the eight older posts, so it is the newest and appears in the list's first
        // row.
        String id = post(uid, title, 9);
        GetUserInfo.setUserId(uid);
        FragmentActivity host = CommunityFragmentTest.host(new CommunityFragment());
        PullToRefreshListView posts = (PullToRefreshListView) host.findViewById(R.id.community_find_lv);
        ListView list = posts.getRefreshableView();

        View row = firstRow(list, title, R.id.community_find_title_tv);
        Spanned shown = (Spanned) ((TextView) row.findViewById(R.id.community_find_title_tv)).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
        assertEquals(View.VISIBLE, row.findViewById(R.id.community_find_frist_img).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.community_find_second_img).getVisibility());
        row.findViewById(R.id.community_find_collect_img).performClick();
        // Each tap toggles the collect: the screen's count goes to 1 and the server reports "1/1",
        // then a second tap returns both to 0.
        row = firstRow(list, "1", R.id.community_find_collect_munch_tv);
        assertEquals("1/1", collected(uid));
        row.findViewById(R.id.community_find_collect_img).performClick();
        row = firstRow(list, "0", R.id.community_find_collect_munch_tv);
        assertEquals("0/0", collected(uid));
        // Pulling up at the end of the first page of 8 adds the next page, also after a pull-up that failed.
        list.setSelection(8);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String url = BaseData.getDiscoverInfoUrl;
        // Points the list at a refused address for a single pull, so the first pull-up fails; the
        // original address is restored right after.
        BaseData.getDiscoverInfoUrl = Answer.refused("/DiscoverInfo/Index?");
        pull(posts, -200);
        BaseData.getDiscoverInfoUrl = url;
        Screens.waitFor(() -> {
            // With one header row, more than 9 rows means the second page has arrived. Until then,
            // each poll pulls again.
            if (list.getAdapter().getCount() > 1 + 8) {
                return true;
            }
            pull(posts, -200);
            return false;
        });
        // Position 9 is the first row after one header and a first page of eight, which the test
        // expects to hold 旧0, the oldest post made above.
        assertEquals("旧0", ((TextView) list.getAdapter().getView(9, null, list).findViewById(R.id.community_find_title_tv)).getText().toString());

        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(id, intent.getStringExtra("id"));
        CommunityFindDetailActivity detail = Robolectric.buildActivity(CommunityFindDetailActivity.class, intent).setup().get();
        PullToRefreshListView comments = (PullToRefreshListView) detail.findViewById(R.id.community_find_detail_comment_lv);
        ListView commentList = comments.getRefreshableView();
        // The header (with the grid of photos) is row 1, the comments follow, 8 to a page.
        GridView photos = (GridView) detail.findViewById(R.id.community_find_detail_content_img_gv);
        // The comments and the post (with its photos) come in two answers.
        Screens.waitFor(() -> commentList.getAdapter().getCount() == 2 + 8 && photos.getAdapter() != null);
        assertEquals(1, photos.getAdapter().getCount());
        photos.getChildAt(0).findViewById(R.id.community_Horizontal_content_img).performClick();
        View large = detail.findViewById(R.id.showviewpager);
        assertEquals(View.VISIBLE, large.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) detail.findViewById(R.id.lock_img_vp)).getChildAt(0).performClick();
        assertEquals(View.GONE, large.getVisibility());

        // Scrolled to the last loaded comment, so the pull that follows loads the ninth comment,
        // giving 2 + 9 rows.
        commentList.setSelection(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pull(comments, -200);
        Screens.waitFor(() -> commentList.getAdapter().getCount() == 2 + 9);

        ((EditText) detail.findViewById(R.id.input_view_et_sendmessage)).setText("新评论");
        detail.findViewById(R.id.input_view_btn_send).performClick();
        Screens.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new comment raises the post's comment count from 9 to 10. The list then reloads its
        // first page of 8, with the new comment first.
        assertEquals("10", ((TextView) detail.findViewById(R.id.community_find_detail_hread_number_comments_tv)).getText());
        Screens.waitFor(() -> commentList.getAdapter().getCount() == 2 + 8);
        firstRow(commentList, "新评论", R.id.community_find_detail_comment_content_tv);

        // A reply's "@name" goes with its target when the list is dragged.
        commentList.performItemClick(null, 2, 0);
        pull(commentList, -100);
        ((EditText) detail.findViewById(R.id.input_view_et_sendmessage)).setText("顶");
        detail.findViewById(R.id.input_view_btn_send).performClick();
        firstRow(commentList, "顶", R.id.community_find_detail_comment_content_tv);

        detail.findViewById(R.id.community_find_detail_collect_img).performClick();
        assertEquals("1", ((TextView) detail.findViewById(R.id.community_find_detail_collect_munch_tv)).getText());
        // The screen shows the new count at once, while the server's "1/1" is polled because it
        // arrives later.
        Screens.waitFor(() -> "1/1".equals(collected(uid)));
        // Opened again from the list, the post shows as collected, and a tap takes the collect back.
        firstRow(list, "1", R.id.community_find_collect_munch_tv);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        CommunityFindDetailActivity again = Robolectric.buildActivity(CommunityFindDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView count = (TextView) again.findViewById(R.id.community_find_detail_collect_munch_tv);
        // The reopened screen writes its count with a leading space, so the wait compares " 1" and
        // not "1".
        Screens.waitFor(() -> " 1".equals(count.getText().toString()));
        again.findViewById(R.id.community_find_detail_collect_img).performClick();
        assertEquals("0", count.getText());
        Screens.waitFor(() -> "0/0".equals(collected(uid)));
    }

    @Test
    public void withNoOneLoggedInCollectAndCommentOpenLoginAndAnEmptyCommentIsRefused() throws Exception {
        String title = "无人" + System.nanoTime();
        String id = post(Answer.newUser(), title, 0);
        FragmentActivity host = CommunityFragmentTest.host(new CommunityFragment());
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.community_find_lv)).getRefreshableView();
        // With no user logged in, tapping collect on a list row opens the login screen.
        firstRow(list, title, R.id.community_find_title_tv).findViewById(R.id.community_find_collect_img).performClick();
        assertEquals(ThirdLoginInActivity.class.getName(), opened(host));

        CommunityFindDetailActivity detail = Robolectric.buildActivity(CommunityFindDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        detail.findViewById(R.id.input_view_btn_send).performClick();
        assertEquals(ThirdLoginInActivity.class.getName(), opened(detail));
        // Any non-empty user id gets past the login check, so an empty comment now reaches the
        // content check and its toast.
        GetUserInfo.setUserId("1");
        detail.findViewById(R.id.input_view_btn_send).performClick();
        assertEquals("收入评论的内容！", ShadowToast.getTextOfLatestToast());
    }
}
