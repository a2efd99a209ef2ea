/*
 * Robolectric tests of a strategy's comment screen, opened from StrategyInfoDetailActivity the way
 * a user reaches it. open is the only place that sets the screen, list and box fields, so every
 * helper needs open to run first. content and shown read comment rows while skipping the list's
 * header views. One test sends a comment that starts with an emoji, finds the emoji rendered as an
 * ImageSpan, and checks the delete key removes the whole emoji. The other posts nine comments
 * through HttpUtils, pages through them, and checks the refusals for no user and for blank text.
 */
package app.galnofen.com.giftao.activity;

import static app.galnofen.com.giftao.gifttaonetwork.Answer.strings;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StrategyCommentActivityTest {
    static {
        Screens.server();
    }

    private StrategyCommentActivity screen;
    private ListView list;
    private EditText box;

    @After
    public void logOut() {
        GetUserInfo.setUserId(null);
    }

    /** Opens the strategy's comments from its detail screen, as a user does. */
    private void open(String id) throws Exception {
        // Reuses the detail screen's own opener, so this depends on the home list containing the
        // strategy id.
        StrategyInfoDetailActivity detail = StrategyInfoDetailActivityTest.open(id);
        detail.findViewById(R.id.strategy_detail_community).performClick();
        screen = Robolectric.buildActivity(StrategyCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        list = (ListView) screen.findViewById(R.id.strategy_comment_context_listView);
        box = (EditText) screen.findViewById(R.id.input_view_et_sendmessage);
    }

    private TextView content(int row) {
        // A null convertView makes the adapter inflate a fresh row each time; the row index counts
        // header views, so callers add getHeaderViewsCount.
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.strategy_comment_detail_item_content_tv);
    }

    private List<String> shown() {
        List<String> texts = new ArrayList<String>();
        // Starts past the header views because the list's count and positions include them.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            texts.add(content(i).getText().toString());
        }
        return texts;
    }

    @Test
    public void aCommentWithAnEmojiIsSentAndListedWithTheEmojiAsAnImage() throws Exception {
        GetUserInfo.setUserId(Answer.newUser());
        open("s1");
        // Waits for a comment the test expects the server to already hold for s1, so the list is
        // known to be loaded before typing.
        Screens.waitFor(() -> shown().contains("妈妈很喜欢"));
        screen.findViewById(R.id.input_view_btn_face).performClick();
        // Idling the main looper lets the face panel's pending work run before its first page is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView faces = (GridView) ((ViewPager) screen.findViewById(R.id.input_view_vp_contains)).getChildAt(0);
        // Face 0 is expected to insert the four-character tag "[微笑]", which is why the next lines
        // append sent from index 4 and expect the box to equal sent.
        faces.performItemClick(null, 0, 0);
        // nanoTime makes the comment unique, so contains and indexOf find this comment and not one
        // from an earlier run.
        final String sent = "[微笑]送妈妈" + System.nanoTime();
        box.append(sent.substring(4));
        assertEquals(sent, box.getText().toString());
        screen.findViewById(R.id.input_view_btn_send).performClick();

        Screens.waitFor(() -> shown().contains(sent));
        Spanned shownText = (Spanned) content(list.getHeaderViewsCount() + shown().indexOf(sent)).getText();
        // Exactly one ImageSpan must cover characters 0 to 4, the whole tag, in the row that shows
        // the sent comment.
        assertEquals(1, shownText.getSpans(0, 4, ImageSpan.class).length);
        // A successful send empties the input box.
        assertEquals("", box.getText().toString());

        // The delete key right after an emoji before other text removes the whole emoji.
        faces.performItemClick(null, 0, 0);
        box.append("好");
        box.setSelection(4);
        // The last cell of the face grid acts as the delete key here; with the cursor at 4, right
        // after the tag, one press must leave only "好".
        faces.performItemClick(null, faces.getCount() - 1, 0);
        assertEquals("好", box.getText().toString());
    }

    @Test
    public void commentsComePageByPageAndAnEmptyOneOrNoUserIsRefused() throws Exception {
        String other = Answer.newUser();
        final String tag = "第" + System.nanoTime() + "条";
        // Nine comments numbered tag1 to tag9 are posted straight to the server under another user
        // before the screen opens, so all of them exist from the first load.
        for (int i = 1; i <= 9; i++) {
            HttpUtils.main(BaseData.getStrategyAddComment, strings("id", "s2", "uid", other, "content", tag + i));
        }
        // An empty user id counts as nobody logged in, as the send below expects.
        GetUserInfo.setUserId("");
        open("s2");
        // tag9 and tag2 arrive with the first load; tag1 is waited for only after the list is
        // scrolled to its last row, which is what asks for the next page.
        Screens.waitFor(() -> shown().contains(tag + 9) && shown().contains(tag + 2));
        list.setSelection(list.getCount() - 1);
        Screens.waitFor(() -> shown().contains(tag + 1));
        // At the end of the comments the list asks for nothing more.
        list.setSelection(list.getCount() - 1);
        assertEquals(0, MyCommunityActivityTest.requestsOnLayout(list));

        box.setText("好");
        screen.findViewById(R.id.input_view_btn_send).performClick();
        // With no user, sending goes to ThirdLoginInActivity even though the box has text.
        assertEquals(ThirdLoginInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        GetUserInfo.setUserId(other);
        for (String empty : new String[] {"", " "}) {
            // The toast shadow is reset on each pass, so the assertion sees the toast from this
            // press and not the one before.
            ShadowToast.reset();
            box.setText(empty);
            screen.findViewById(R.id.input_view_btn_send).performClick();
            // Both "" and a single space are refused with the same prompt.
            assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        }
    }
}
