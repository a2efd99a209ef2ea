/*
 * Tests the post editor. Photos picked from the album fill a grid, and sending uploads the text
 * and each photo, then clears the editor. The new post then shows first in the community list. The
 * second test covers the title and content checks, posts without photos, and the refusal to offer
 * a picker once four photos are held. bitmapList is static, so it is reset after each test along
 * with the user id.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.fragment.CommunityFindFragmentTest;
import app.galnofen.com.giftao.fragment.CommunityFragment;
import app.galnofen.com.giftao.fragment.CommunityFragmentTest;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputPostingContentActivityTest {
    static {
        Screens.server();
    }

    @After
    public void logOut() {
        // A leftover bitmapList would count against the four-photo limit in the next test.
        GetUserInfo.setUserId("");
        InputPostingContentActivity.bitmapList.clear();
    }

    /** Picks a small image from the album: the chooser's second item, then the album's answer. */
    private static void pickFromAlbum(Activity editor, int color) throws Exception {
        // A 20 by 20 single-color PNG keeps the upload small and makes each pick distinct.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        editor.findViewById(R.id.usercommentaddphoto).performClick();
        // performItemClick with a null view still runs the dialog list's item listener for
        // position 1.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult finds the pending request by this intent and delivers the answer to the
        // editor.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void postWithAlbumPhotosIsFirstInTheList() throws Exception {
        GetUserInfo.setUserId(Answer.newUser());
        // CommunityFragmentTest.host places the fragment in an activity so its post button can
        // start the editor.
        FragmentActivity host = CommunityFragmentTest.host(new CommunityFragment());
        host.findViewById(R.id.community_title_tab_pan_img).performClick();
        final InputPostingContentActivity editor = Robolectric.buildActivity(InputPostingContentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        pickFromAlbum(editor, Color.RED);
        pickFromAlbum(editor, Color.BLUE);
        final GridView photos = (GridView) editor.findViewById(R.id.showimghs);
        assertEquals(2, photos.getAdapter().getCount());

        // nanoTime keeps the title unique, so the list check cannot match an earlier post.
        String title = "新帖" + System.nanoTime();
        ((EditText) editor.findViewById(R.id.usercommenttitle)).setText(title);
        ((EditText) editor.findViewById(R.id.usercommentcontext)).setText("正文");
        editor.findViewById(R.id.input_view_btn_send).performClick();
        Screens.waitFor(() -> photos.getAdapter().getCount() == 0);
        // With two photos sent, the last toast names the second image.
        assertEquals("第2图片发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) editor.findViewById(R.id.usercommenttitle)).getText().toString());

        final ListView list = ((PullToRefreshListView) host.findViewById(R.id.community_find_lv)).getRefreshableView();
        CommunityFindFragmentTest.firstRow(list, title, R.id.community_find_title_tv);
        // Position 1 of the list adapter is read, and the wait holds until that row's
        // community_find_second_img becomes visible.
        Screens.waitFor(() -> list.getAdapter().getView(1, null, list)
                .findViewById(R.id.community_find_second_img).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void aPostWithoutPhotosIsSentAndEmptyTitleOrTextIsRefusedAndAFifthPhotoIsNotOffered() throws Exception {
        GetUserInfo.setUserId(Answer.newUser());
        final InputPostingContentActivity editor = Robolectric.buildActivity(InputPostingContentActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.usercommentcontext)).setText("正文");
        editor.findViewById(R.id.input_view_btn_send).performClick();
        // The title is checked before the content, so with only the content set the title toast
        // shows.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.usercommenttitle)).setText("标题");
        ((EditText) editor.findViewById(R.id.usercommentcontext)).setText("");
        editor.findViewById(R.id.input_view_btn_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // A post with no photos empties the fields, and the next one is sent too.
        for (int post = 0; post < 2; post++) {
            ((EditText) editor.findViewById(R.id.usercommenttitle)).setText("无图" + post);
            ((EditText) editor.findViewById(R.id.usercommentcontext)).setText("正文");
            editor.findViewById(R.id.input_view_btn_send).performClick();
            // Each send must empty the title before the next one, so a post without photos leaves
            // the editor ready to send again.
            Screens.waitFor(() -> ((EditText) editor.findViewById(R.id.usercommenttitle)).getText().length() == 0);
        }

        for (int i = 0; i < 4; i++) {
            // Four bitmaps placed straight into the static list reach the limit without any
            // picking.
            InputPostingContentActivity.bitmapList.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        // The latest dialog is kept before the tap, so the test can show that no new chooser
        // opened.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        editor.findViewById(R.id.usercommentaddphoto).performClick();
        assertEquals("照片数不能超过4张", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
