/*
 * Tests the photo-editing path from camera and album results to a posted community theme. A
 * MediaStore shadow decodes the picked file so the app gets real pixels, and the picture helper
 * writes a 240 by 240 gradient PNG. The main test checks the shrunk source, applies thirteen
 * filters from the strip and saves. It then checks the title rule and two refused uploads, posts,
 * and downloads the uploaded image to compare its width and gray tone. The user id in GetUserInfo
 * is static state shared across screens and is cleared after each test.
 */
package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BBSThemeInfoBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.fragment.CommunityFragment;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.photodeal.BitmapFilter;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.SaveDealPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DealPhotoActivityTest.Album.class)
public class DealPhotoActivityTest {
    /** Robolectric's MediaStore hands back a blank picture; the album here decodes the chosen file as a phone does. */
    @Implements(MediaStore.Images.Media.class)
    public static class Album {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws Exception {
            InputStream in = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        }
    }

    static {
        Screens.server();
    }

    @After
    public void logOut() {
        GetUserInfo.setUserId(null);
    }

    private static Bitmap shown(Activity screen) {
        // Expects the photo view to hold a BitmapDrawable; any other drawable makes this cast
        // throw.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.deal_photo_photo)).getDrawable()).getBitmap();
    }

    private static Uri picture(File file) throws Exception {
        // Each pixel gets red x, green 200 - y / 2 and blue 60, so the picture varies along both
        // axes; for example, (100, 40) is rgb(100, 180, 60). A flat image would hide whether a
        // filter changed anything.
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                picture.setPixel(x, y, Color.rgb(x, 200 - y / 2, 60));
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Only the latest toast is matched, so a toast already showing that text satisfies the wait at
     * once.
     */
    private static void toast(final String text) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void albumPhotoIsShrunkFilteredAndPostedAsATheme() throws Exception {
        // Answer.newUser supplies the id of a user the server accepts; the successful post at the
        // end depends on it.
        String uid = Answer.newUser();
        GetUserInfo.setUserId(uid);
        final MainActivity main = Screens.startMain().get();
        // The camera's answer: the photo it wrote to temp.jpg, shrunk twelve times.
        picture(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        main.onActivityResult(CommunityFragment.DEALCamreaBACK, Activity.RESULT_OK, null);
        assertEquals(DealPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // 240 / 12 = 20, the width the camera path leaves in SaveDealPhoto.
        assertEquals(20, SaveDealPhoto.getBitmap().getWidth());

        ((ViewGroup) main.findViewById(R.id.main_indictor_view)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.title_tab_find_tv).performClick();
        main.findViewById(R.id.community_title_tab_pan_img).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing, so no edit screen opens.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.community_title_tab_pan_img).performClick();
        // The album answer carries the file Uri as data; the Album shadow decodes it, and the
        // source is shrunk to width 20 just as on the camera path.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picture(new File(main.getCacheDir(), "album.png"))));
        Intent deal = shadowOf(main).getNextStartedActivity();
        assertEquals(DealPhotoActivity.class.getName(), deal.getComponent().getClassName());
        Bitmap source = SaveDealPhoto.getBitmap();
        assertEquals(20, source.getWidth());

        // imgList is static, so it is emptied before this screen is built.
        BitmapFilter.imgList.clear();
        final DealPhotoActivity screen = Robolectric.buildActivity(DealPhotoActivity.class, deal).setup().get();
        final ViewGroup strip = (ViewGroup) screen.findViewById(R.id.hori_scor_ll);
        // assertSame means the view shows the very bitmap held by SaveDealPhoto.
        assertSame(source, shown(screen));
        // The lj_rl tap is repeated on each check until the strip holds 14 children.
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                screen.findViewById(R.id.deal_photo_lj_rl).performClick();
                return strip.getChildCount() == 14;
            }
        });
        // Goes from child 13 down to 1, and each result must differ from the source; child 0 is
        // never tapped.
        for (int i = 13; i >= 1; i--) {
            strip.getChildAt(i).performClick();
            assertFalse("filter " + i, source.sameAs(shown(screen)));
        }
        // Keeps child 1's result for the final pixel comparison.
        Bitmap gray = shown(screen);
        // Save bakes what the photo view shows (with a sticker, if one is placed) into the picture sent.
        screen.findViewById(R.id.forget_title_tab_ok_tv).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.findViewById(R.id.deal_photo_photo).getHeight(), shown(screen).getHeight());
        // The saved image takes the photo view's height; its width is kept to compare with the
        // uploaded picture.
        int width = shown(screen).getWidth();

        screen.findViewById(R.id.deal_photo_ok_bt).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // System.nanoTime makes the title unique, so the grid check below cannot match an older
        // post.
        final String title = "gray " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.deal_photo_title_ed)).setText(title);
        ((EditText) screen.findViewById(R.id.deal_photo_content_ed)).setText("my card");
        // A post, or its photo, that gets no answer leaves the button free for the next try.
        String post = BaseData.getCustomProductAddCustomProduct, photo = BaseData.getCustomProductAddCustomProductPhoto;
        // The static BaseData post URL is swapped for Answer.refused("/") and restored right after
        // the failure toast.
        BaseData.getCustomProductAddCustomProduct = Answer.refused("/");
        screen.findViewById(R.id.deal_photo_ok_bt).performClick();
        toast("网络错误请检查网络");
        BaseData.getCustomProductAddCustomProduct = post;
        // Now the post goes through and the photo upload is refused; the sending toast shows the
        // post is under way.
        BaseData.getCustomProductAddCustomProductPhoto = Answer.refused("/");
        screen.findViewById(R.id.deal_photo_ok_bt).performClick();
        toast("正在发送中请稍候...");
        // Tapped until the button is free again; then a post by a user the server does not know fails.
        GetUserInfo.setUserId("nobody");
        // The wait ends once the failure toast shows, or when performClick reports that no click
        // handler ran.
        Screens.waitFor(() -> "发帖失败".equals(ShadowToast.getTextOfLatestToast())
                || !screen.findViewById(R.id.deal_photo_ok_bt).performClick());
        BaseData.getCustomProductAddCustomProductPhoto = photo;
        GetUserInfo.setUserId(uid);
        // With the real URLs and the known user restored, the same button now posts and the
        // success toast follows.
        screen.findViewById(R.id.deal_photo_ok_bt).performClick();
        toast("发帖成功,审核中......");

        final GridView themes = (GridView) main.findViewById(R.id.community_theme_lv);
        Screens.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The new theme must be item 0 of the community grid; the wait re-reads it until
                // its title is the unique one.
                return themes.getCount() > 0 && title.equals(((BBSThemeInfoBean.DataEntity) themes.getItemAtPosition(0)).getTitle());
            }
        });
        // Fetches the uploaded image from BaseData.url followed by the first image's path.
        InputStream in = new URL(BaseData.url + ((BBSThemeInfoBean.DataEntity) themes.getItemAtPosition(0)).getImages().get(0).getUrl()).openStream();
        Bitmap uploaded = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(width, uploaded.getWidth());
        int pixel = uploaded.getPixel(width / 2, uploaded.getHeight() / 2);
        // At the center, red and blue differ by less than 10, which is a gray tone, and red lies
        // within 10 of the filtered output at (10, 10).
        assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 10 && Math.abs(Color.red(gray.getPixel(10, 10)) - Color.red(pixel)) < 10);
    }
}
