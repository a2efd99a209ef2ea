/*
 * Checks that OnekeyShare offers only the platforms that are not hidden, and that picking one
 * hands it the title, text, image URL and URL. With Sina Weibo and QQ hidden, the dialog lists a
 * single row, WeChat. The share sent to WeChat is then read back through getLastShare.
 */
package sharesdk.onekeyshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnekeyShareTest {

    @Test
    public void pickedPlatformReceivesTheContentAndHiddenOnesAreNotOffered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // stopSDK before initSDK drops any platform objects cached by earlier tests, so every
        // lastShare starts out null.
        ShareSDK.stopSDK();
        ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(QQ.NAME);
        oks.setTitle("Gift");
        oks.setText("A gift for you");
        oks.setImageUrl("http://127.0.0.1/gift.png");
        oks.setUrl("http://127.0.0.1/gift");
        oks.show(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Two of the three platforms are hidden, which leaves one row.
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        // This picks the only row; the assertions below expect it to be WeChat.
        shadowOf(dialog).clickOnItem(0);

        HashMap<String, Object> sent = ShareSDK.getPlatform(Wechat.NAME).getLastShare().toMap();
        assertEquals("Gift", sent.get("title"));
        assertEquals("A gift for you", sent.get("text"));
        assertEquals("http://127.0.0.1/gift.png", sent.get("imageUrl"));
        assertEquals("http://127.0.0.1/gift", sent.get("url"));
        // The hidden QQ platform never received a share.
        assertNull(ShareSDK.getPlatform(QQ.NAME).getLastShare());
        // The success toast is expected once the platform reports completion to its listener.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
