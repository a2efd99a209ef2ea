/*
 * Checks the community theme grid against the test server, together with the theme detail screen
 * and its reply list that a theme opens. Helpers create themes with one photo through the same
 * send calls the app's endpoints take, then host the community tab and switch to its theme page.
 * Tests go through paging in steps of 8, liking and unliking from a grid cell, commenting and
 * replying from the detail screen, and the login screen or empty-input toast that appear when no
 * user is set or nothing was typed. Server state is read back through HttpUtils and the Find
 * test's helpers, so each assertion reflects what the server holds.
 */
package app.galnofen.com.giftao.fragment;

import static app.galnofen.com.giftao.fragment.CommunityFindFragmentTest.firstRow;
import static app.galnofen.com.giftao.fragment.CommunityFindFragmentTest.opened;
import static app.galnofen.com.giftao.fragment.CommunityFindFragmentTest.png;
import static app.galnofen.com.giftao.fragment.CommunityFindFragmentTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.activity.MyCommunityActivityTest;
import app.galnofen.com.giftao.activity.CommunityThemeDetailActivtiy;
import app.galnofen.com.giftao.activity.CommunityThemeDetailUserCommentActivity;
import app.galnofen.com.giftao.activity.ThirdLoginInActivity;
import app.galnofen.com.giftao.gifttaobeanall.BBSThemeInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.onclicklistener.CommunityThemeDetailListViewItemOnClick;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;

import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityThemeFragmentTest {
    static {
        // Runs once when the class loads, before any helper sends a request.
        Screens.server();
    }

    @After
    public void logOut() {
        // Tests log in by setting the id; clearing it lets the next test start with no one logged
        // in, which the login assertions depend on.
        GetUserInfo.setUserId("");
    }

    /** A new theme by uid with one photo and a comment by user 2; returns the theme's grid as shown. */
    private static String theme(String uid, String title) throws Exception {
        // The add call answers with the new theme's id; the photo upload is sent to that id, and
        // the id, not a view, is returned.
        String id = send(BaseData.getCustomProductAddCustomProduct, "uid", uid, "title", title, "content", "c").getString("id");
        send(BaseData.getCustomProductAddCustomProductPhoto, "id", id, "photo", png());
        return id;
    }

    private static GridView themes(String uid, String title) throws Exception {
        String id = theme(uid, title);
        // User 2's "好看" gives each new theme one comment, which the detail screen later shows as
        // its first row.
        send(BaseData.getCustomProductAddComment, "uid", "2", "id", id, "content", "好看");
        FragmentActivity host = CommunityFragmentTest.host(new CommunityFragment());
        // Clicking this tab header switches the community pager to its theme page, as
        // CommunityFragmentTest checks.
        host.findViewById(R.id.title_tab_find_tv).performClick();
        final GridView grid = (GridView) host.findViewById(R.id.community_theme_lv);
        // Newest themes come first, so the wait ends only once the page holding the theme just
        // made has been bound.
        Screens.waitFor(() -> grid.getAdapter().getCount() > 0
                && title.equals(((BBSThemeInfoBean.DataEntity) grid.getAdapter().getItem(0)).getTitle()));
        return grid;
    }

    private static View cell(GridView grid, String enjoys) throws Exception {
        // A fresh view for row 0 is built on each poll, so the wait sees the adapter's current
        // data rather than a view bound earlier.
        Screens.waitFor(() -> enjoys.equals(((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.community_theme_love_number_tv)).getText().toString()));
        // The like icon is taken from yet another new view of row 0, ready to click.
        return grid.getAdapter().getView(0, null, grid).findViewById(R.id.community_theme_love_number_img);
    }

    @Test
    public void themesFocusAndOpenTheirCommentsWhereOneIsAdded() throws Exception {
        String uid = Answer.newUser();
        GetUserInfo.setUserId(uid);
        // Sixteen older themes plus the new one fill two pages of 8 and reach into a third.
        for (int i = 0; i < 16; i++) {
            theme(uid, "旧" + i);
        }
        GridView grid = themes(uid, "主题" + System.nanoTime());
        // Scrolling to the end of the first page of 8 adds the next page once, however often the
        // grid is laid out while it is on its way.
        grid.setSelection(7);
        // Each pass lays out the grid again at its current size, the way layouts repeat while a
        // scroll is under way.
        for (int i = 0; i < 2; i++) {
            grid.requestLayout();
            grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
            grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        }
        Screens.waitFor(() -> grid.getAdapter().getCount() > 8);
        // Newest first, page one holds the new theme and 旧15 down to 旧9, so page two starts at
        // index 8 with 旧8; a count of 16 means exactly one more page was added during the two
        // layout passes.
        assertEquals(16, grid.getAdapter().getCount());
        assertEquals("旧8", ((BBSThemeInfoBean.DataEntity) grid.getAdapter().getItem(8)).getTitle());
        // A like from the logged-in user raises row 0's count from 0 to 1, and the server's first
        // theme for this user then reports 1/1 for Enjoy.
        cell(grid, "0").performClick();
        View focused = cell(grid, "1");
        assertEquals("1/1", CommunityFindFragmentTest.first(BaseData.getBBSThemeInfoUrl, uid, "Enjoy"));
        // Clicking the icon that shows 1 withdraws the like, so both the cell and the server
        // return to 0.
        focused.performClick();
        cell(grid, "0");
        assertEquals("0/0", CommunityFindFragmentTest.first(BaseData.getBBSThemeInfoUrl, uid, "Enjoy"));

        grid.performItemClick(null, 0, 0);
        // The grid's item click starts the detail screen; its intent carries the theme's id, used
        // again below to query comments.
        Intent intent = shadowOf((FragmentActivity) grid.getContext()).getNextStartedActivity();
        CommunityThemeDetailActivtiy detail = Robolectric.buildActivity(CommunityThemeDetailActivtiy.class, intent).setup().get();
        ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.community_theme_detail_comment_lv)).getRefreshableView();
        // Waits until user 2's "好看" is the first comment row.
        firstRow(comments, "好看", R.id.community_find_detail_comment_content_tv);
        ((EditText) detail.findViewById(R.id.input_view_et_sendmessage)).setText("我也觉得");
        detail.findViewById(R.id.input_view_btn_send).performClick();
        firstRow(comments, "我也觉得", R.id.community_find_detail_comment_content_tv);
        // A sent comment becomes the new first row and is confirmed by a toast.
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // User 2's row, bound again to this user's comment (no photo), drops user 2's photo.
        int at = comments.getHeaderViewsCount();
        View row = comments.getAdapter().getView(at, comments.getAdapter().getView(at + 1, null, comments), comments);
        assertNull(((NetworkImageView) row.findViewById(R.id.community_find_detail_comment_photo_img)).getImageURL());
        // The server now lists two entries for the theme, user 2's comment and this user's.
        assertEquals(2, new JSONObject(HttpUtils.main(BaseData.getCustomProductComment, Answer.strings("id",
                intent.getStringExtra("id")))).getJSONArray("data").length());
        // Once a reply is sent, the next comment is the theme's own, without the reply's "@name".
        comments.performItemClick(null, 2, 0);
        // Clearing the last toast lets the wait below see only the toast from this send.
        ShadowToast.reset();
        ((EditText) detail.findViewById(R.id.input_view_et_sendmessage)).setText("回复");
        detail.findViewById(R.id.input_view_btn_send).performClick();
        Screens.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) detail.findViewById(R.id.input_view_et_sendmessage)).setText("新的");
        detail.findViewById(R.id.input_view_btn_send).performClick();
        firstRow(comments, "新的", R.id.community_find_detail_comment_content_tv);
    }

    @Test
    public void aCommentOpensItsRepliesAndNoOneLoggedInIsSentToLogin() throws Exception {
        GridView grid = themes(Answer.newUser(), "回帖" + System.nanoTime());
        // The themes helper leaves no user id set, so liking sends the user to the login screen.
        cell(grid, "0").performClick();
        FragmentActivity host = (FragmentActivity) grid.getContext();
        assertEquals(ThirdLoginInActivity.class.getName(), opened(host));
        grid.performItemClick(null, 0, 0);
        CommunityThemeDetailActivtiy detail = Robolectric.buildActivity(CommunityThemeDetailActivtiy.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // With no user set, sending from the detail screen also opens the login screen.
        detail.findViewById(R.id.input_view_btn_send).performClick();
        assertEquals(ThirdLoginInActivity.class.getName(), opened(detail));
        GetUserInfo.setUserId("1");
        detail.findViewById(R.id.input_view_btn_send).performClick();
        // Once logged in, sending an empty input is refused with a toast.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        String theme = ((BBSThemeInfoBean.DataEntity) grid.getAdapter().getItem(0)).getId();
        String comment = new JSONObject(HttpUtils.main(BaseData.getCustomProductComment, Answer.strings("id", theme)))
                .getJSONArray("data").getJSONArray(0).getJSONObject(0).getString("id");
        for (int i = 0; i < 16; i++) {
            // Sixteen replies go to that comment: 谢谢 first, then 再谢1 up to 再谢15, the newest.
            send(BaseData.getCustomProductAddComment, "uid", "1", "id", theme, "content", i == 0 ? "谢谢" : "再谢" + i, "atid", comment, "atuid", "2");
        }
        // A reply row as CommunityThemeDetailListViewItemOnClick reads it (no screen registers that listener).
        Map<String, Object> row = Answer.params("time", "t", "nickName", "阿淘", "content", "好看", "id", comment,
                "praises", 0, "isPraises", 0, "comments", 1, "allImages", new ArrayList<String>());
        CommunityThemeDetailListViewItemOnClick tap = new CommunityThemeDetailListViewItemOnClick();
        tap.setThemeDetailcommentData(detail, Collections.singletonList(row));
        tap.onItemClick(null, null, 0, 0); // the header row opens nothing
        // Position 1 opens the detail of the list's first row, row 0 of the list passed in, here
        // the comment just read from the server.
        tap.onItemClick(null, null, 1, 0);
        CommunityThemeDetailUserCommentActivity replies = Robolectric.buildActivity(CommunityThemeDetailUserCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("阿淘", ((TextView) replies.findViewById(R.id.community_theme_detail_comment_nickname_tv)).getText());
        ListView list = (ListView) replies.findViewById(R.id.community_theme_detail_comment_lv);
        // Replies show newest first, so 再谢15 heads the list.
        firstRow(list, "再谢15", R.id.community_find_detail_comment_content_tv);
        // Scrolled to its end, the list adds the next page of replies, the first one last.
        list.setSelection(15);
        // Seventeen is one row ahead of all 16 replies, which puts 谢谢, the oldest, at position 16.
        Screens.waitFor(() -> list.getCount() == 17);
        assertEquals("谢谢", ((Map<?, ?>) list.getItemAtPosition(16)).get("content"));
        assertEquals(0, MyCommunityActivityTest.requestsOnLayout(list));
    }

    @Test
    public void aSeededThemeOpens() throws Exception {
        final GridView grid = themes(Answer.newUser(), "种子" + System.nanoTime());
        // Scrolled to the end page by page until the seeded theme is there.
        final int[] at = {-1};
        Screens.waitFor(() -> {
            // Each poll scrolls to the last cell, which asks for the next page, then searches all
            // cells loaded so far for the seeded theme's id.
            grid.setSelection(grid.getAdapter().getCount() - 1);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if ("m1".equals(((BBSThemeInfoBean.DataEntity) grid.getAdapter().getItem(i)).getId())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // Clicking the found cell must start the detail screen with that theme's id.
        grid.performItemClick(null, at[0], 0);
        assertEquals("m1", shadowOf((FragmentActivity) grid.getContext()).getNextStartedActivity().getStringExtra("id"));
    }
}
