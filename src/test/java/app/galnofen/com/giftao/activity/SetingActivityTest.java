package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void tap(Activity screen, int id, final String toast) throws Exception {
        screen.findViewById(id).performClick();
        Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void tearDown() {
        ShareSDK.stopSDK();
        LoginInActivityTest.forgetUser();
    }

    @Test
    public void logOutForgetsTheUserAndTheDrawerAsksToLogInAgain() throws Exception {
        LoginInActivityTest.logIn(LoginInActivityTest.newMobile(), "pw");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotEquals("请登录..", LoginInActivityTest.drawerName());

        Activity seting = open(main.get(), R.id.myseting_rl, SetingActivity.class);
        tap(seting, R.id.exitlogins, "退出成功！");
        assertEquals(View.GONE, seting.findViewById(R.id.exitlogins).getVisibility());
        main.pause().resume();
        assertEquals("请登录..", LoginInActivityTest.drawerName());
    }

    @Test
    public void aboutContributeAndShareOpenTheirScreens() throws Exception {
        Activity seting = Robolectric.buildActivity(SetingActivity.class).setup().get();
        assertEquals(View.GONE, seting.findViewById(R.id.exitlogins).getVisibility());
        open(seting, R.id.aboutme, AboutGalnoFenActivity.class);

        Activity contribute = open(seting, R.id.submission, ContributeActivity.class);
        contribute.findViewById(R.id.liwutaoemail).performClick();
        Intent chooser = shadowOf(contribute).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());

        seting.findViewById(R.id.shareapp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("礼物淘App应用分享", ShareSDK.getPlatform(SinaWeibo.NAME).getLastShare().toMap().get("title"));
    }

    @Test
    public void feedbackIsSentAndAnEmptyMessageRefused() throws Exception {
        Activity seting = Robolectric.buildActivity(SetingActivity.class).setup().get();
        Activity advice = open(seting, R.id.advice, AdviceFeedBackActivity.class);
        advice.findViewById(R.id.advice_btn).performClick();
        assertEquals(ThirdLoginInActivity.class.getName(),
                shadowOf(advice).getNextStartedActivity().getComponent().getClassName());

        LoginInActivityTest.logIn("13800000002", "654321");
        tap(advice, R.id.advice_btn, "请输入您的建议");
        ((EditText) advice.findViewById(R.id.advice_message_ed)).setText("More gift ideas for dads");
        tap(advice, R.id.advice_btn, "请输入您QQ或是手机号");
        ((EditText) advice.findViewById(R.id.advice_message_phone_ed)).setText("10001");
        tap(advice, R.id.advice_btn, "反馈成功！我们接受您宝贵建议");
        assertEquals("", ((EditText) advice.findViewById(R.id.advice_message_ed)).getText().toString());
    }

    @Test
    public void aServerVersionOtherThanTheInstalledOneIsDownloadedForInstall() throws Exception {
        final Activity seting = Robolectric.buildActivity(SetingActivity.class).setup().get();
        // The phone holds an older build than the server's version 1.0.
        shadowOf(seting.getPackageManager()).getInternalMutablePackageInfo(seting.getPackageName()).versionName = "0.9";
        seting.findViewById(R.id.versionupdate).performClick();
        Screens.waitFor(() -> shadowOf(seting).peekNextStartedActivity() != null);

        Intent install = shadowOf(seting).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/giftao.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // The version now kept is the server's: the next check finds nothing new.
        tap(seting, R.id.versionupdate, "已是最新版本");
    }
}
