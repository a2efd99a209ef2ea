package app.galnofen.com.giftao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.Screens;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaonetwork.Answer;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.HttpUtils;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInforActivityTest {
    static {
        Screens.server();
    }

    private UserInforActivity info;

    private void rename(String name) {
        info.findViewById(R.id.change_information_nickname_rl).performClick();
        ((EditText) info.findViewById(R.id.input_text_et)).setText(name);
        info.findViewById(R.id.input_ok).performClick();
    }

    private void save(final String toast) throws Exception {
        info.findViewById(R.id.userinfo_save_tv).performClick();
        Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void tearDown() {
        LoginInActivityTest.forgetUser();
    }

    @Test
    public void aNewNickNameSexAndPhotoReachTheServerAndTheDrawer() throws Exception {
        String mobile = LoginInActivityTest.newMobile();
        LoginInActivityTest.logIn(mobile, "pw");
        info = Robolectric.buildActivity(UserInforActivity.class).setup().get();

        info.findViewById(R.id.change_information_sex_rl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        info.findViewById(R.id.change_information_hread_rl).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.fromFile(new File("stubs/server/files/user.png").getAbsoluteFile());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        rename("新名字");
        save("修改成功");

        JSONObject user = new JSONObject(HttpUtils.main(BaseData.getUserLogin,
                Answer.strings("mobile", mobile, "password", "pw"))).getJSONObject("data");
        assertEquals("新名字", user.getString("nickname"));
        assertEquals("男", user.getString("sex"));
        assertTrue(user.getString("photo").startsWith("/files/up/"));
        assertEquals(user.getString("photo"), GetUserInfo.getPhoto(info));
        assertEquals("新名字", LoginInActivityTest.drawerName());
    }

    @Test
    public void nothingChangedIsNotSentAndNoUserIsAskedToLogIn() throws Exception {
        info = Robolectric.buildActivity(UserInforActivity.class).setup().get();
        save("暂未修改!");
        rename("Someone");
        info.findViewById(R.id.userinfo_save_tv).performClick();
        assertEquals(LoginInActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
