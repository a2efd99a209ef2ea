package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.tools.GetUserInfo;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginInActivityTest {
    static {
        Screens.server();
    }

    @After
    public void tearDown() {
        ShareSDK.stopSDK();
        LoginInActivityTest.forgetUser();
    }

    @Test
    public void aUserHandedToTheSignInServiceIsLoggedInByThirdParty() throws Exception {
        final ThirdLoginInActivity third = Robolectric.buildActivity(ThirdLoginInActivity.class).setup().get();
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("figureurl_qq_2", "http://127.0.0.1:9/qq.png");
        // The seeded user that signed in with QQ before: the server's record is logged in.
        ShareSDK.getPlatform(QQ.NAME).setUser("qq-open-3", "QQ name", null, data);

        third.findViewById(R.id.social_icon_qq_img).performClick();
        Screens.waitFor(() -> third.isFinishing());
        assertEquals("3", GetUserInfo.getUserId(third));
        assertEquals("QQ友", LoginInActivityTest.drawerName());
    }

    @Test
    public void withNoSignInServiceNoOneIsLoggedIn() {
        ThirdLoginInActivity third = Robolectric.buildActivity(ThirdLoginInActivity.class).setup().get();
        third.findViewById(R.id.social_icon_weibo_img).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(ShareSDK.getPlatform(SinaWeibo.NAME).isAuthValid());
        assertFalse(third.isFinishing());
        assertEquals("", GetUserInfo.getUserId(third));
    }
}
