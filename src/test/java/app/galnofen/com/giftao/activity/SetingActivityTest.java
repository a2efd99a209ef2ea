/*
 * Tests the settings screen: logging out, the rows that open other screens, sharing the app,
 * sending feedback and the version check. open taps a row, asserts which activity was started and
 * builds that activity from the intent. Tests chain open calls to walk from screen to screen.
 * tearDown stops ShareSDK and forgets the user after each test.
 */
package app.galnofen.com.giftao.activity;

import static app.galnofen.com.giftao.activity.LoginInActivityTest.tap;
import static app.galnofen.com.giftao.activity.LoginInActivityTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetingActivityTest {
    static {
        Screens.server();
    }

    private static Activity open(Activity from, int row, Class<? extends Activity> screen) {
        from.findViewById(row).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the tap started exactly the expected class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @After
    public void tearDown() {
        ShareSDK.stopSDK();
        LoginInActivityTest.forgetUser();
    }

    @Test
    public void logOutForgetsTheUserAndTheDrawerAsksToLogInAgain() throws Exception {
        LoginInActivityTest.logIn(LoginInActivityTest.newMobile(), "pw");
        ActivityController<MainActivity> main = Screens.startMain();
        Activity seting = open(main.get(), R.id.myseting_rl, SetingActivity.class);
        tap(seting, R.id.exitlogins, "退出成功！");
        assertEquals(View.GONE, seting.findViewById(R.id.exitlogins).getVisibility());
        // The drawer name is only checked after a resume, so the test relies on the main screen
        // rereading the user then.
        main.pause().resume();
        assertEquals("请登录..", LoginInActivityTest.drawerName());
    }

    @Test
    public void theRowsOpenAboutContributeShareAndFeedback() throws Exception {
        Activity seting = Robolectric.buildActivity(SetingActivity.class).setup().get();
        open(seting, R.id.aboutme, AboutGalnoFenActivity.class);
        Activity contribute = open(seting, R.id.submission, ContributeActivity.class);
        contribute.findViewById(R.id.liwutaoemail).performClick();
        // The started intent carries the mail intent under EXTRA_INTENT, the way a chooser intent
        // from Intent.createChooser does.
        Intent mail = shadowOf(contribute).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        seting.findViewById(R.id.shareapp).performClick();
        // Picking the first platform in the share dialog must share to SinaWeibo with the app's
        // title.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("礼物淘App应用分享", ShareSDK.getPlatform(SinaWeibo.NAME).getLastShare().toMap().get("title"));

        Activity advice = open(seting, R.id.advice, AdviceFeedBackActivity.class);
        // Without a login, the feedback button opens the third-party login screen; after logging
        // in, an empty message and then a missing contact are refused in that order.
        open(advice, R.id.advice_btn, ThirdLoginInActivity.class);
        LoginInActivityTest.logIn("13800000002", "654321");
        tap(advice, R.id.advice_btn, "请输入您的建议");
        type(advice, R.id.advice_message_ed, "More gift ideas for dads");
        tap(advice, R.id.advice_btn, "请输入您QQ或是手机号");
        // The server takes feedback only with its contact.
        type(advice, R.id.advice_message_phone_ed, "10001");
        tap(advice, R.id.advice_btn, "反馈成功！我们接受您宝贵建议");
    }

    @Test
    public void aServerVersionOtherThanTheInstalledOneIsDownloadedForInstall() throws Exception {
        final Activity seting = Robolectric.buildActivity(SetingActivity.class).setup().get();
        // The phone holds an older build than the server's version 1.0.
        shadowOf(seting.getPackageManager()).getInternalMutablePackageInfo(seting.getPackageName()).versionName = "0.9";
        seting.findViewById(R.id.versionupdate).performClick();
        // peekNextStartedActivity does not consume the intent, so the next line can still take it.
        Screens.waitFor(() -> shadowOf(seting).peekNextStartedActivity() != null);
        Intent install = shadowOf(seting).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must match the server's apk byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/giftao.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // Not installed yet: the next check offers it again; once it is installed, nothing is new.
        seting.findViewById(R.id.versionupdate).performClick();
        Screens.waitFor(() -> shadowOf(seting).peekNextStartedActivity() != null);
        shadowOf(seting.getPackageManager()).getInternalMutablePackageInfo(seting.getPackageName()).versionName = "1.0";
        // The first tap after the version change gets the downloading toast and the second gets
        // the up-to-date toast, so the two taps must stay in this order.
        tap(seting, R.id.versionupdate, "正在下载请稍后！");
        tap(seting, R.id.versionupdate, "已是最新版本");
    }
}
