/*
 * Robolectric tests of the profile editor. rename and choose drive its nickname input and its list
 * dialogs, and tearDown drops the login through LoginInActivityTest. The first test logs in a new
 * account and saves a sex change on its own. It then saves a picked photo with the name confirmed
 * unchanged, and saves a new name. Afterwards it reads the account back from the server and checks
 * the nickname, sex, photo and drawer name. The second test, with no user, checks that an
 * unchanged form and a cancelled camera save nothing and that a real change leads to
 * LoginInActivity.
 */
package app.galnofen.com.giftao.activity;

import static app.galnofen.com.giftao.activity.LoginInActivityTest.tap;
import static app.galnofen.com.giftao.activity.LoginInActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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

@RunWith(RobolectricTestRunner.class)
public class UserInforActivityTest {
    static {
        Screens.server();
    }

    private UserInforActivity info;

    /**
     * Opens the nickname row, types into its input and confirms; every view is looked up through
     * the activity, so the input has to be findable there.
     */
    private void rename(String name) {
        info.findViewById(R.id.change_information_nickname_rl).performClick();
        type(info, R.id.input_text_et, name);
        info.findViewById(R.id.input_ok).performClick();
    }

    private void choose(int row, int item) {
        info.findViewById(row).performClick();
        // Always acts on the newest AlertDialog, so it must follow the click that opened it.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, 0);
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
        // A new sex alone is saved.
        choose(R.id.change_information_sex_rl, 0);
        tap(info, R.id.userinfo_save_tv, "修改成功");
        // Head item 1 is expected to start a picker for a result, whose intent is answered by hand
        // below.
        choose(R.id.change_information_hread_rl, 1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // The path is relative to the working directory and is made absolute so the file Uri is
        // complete.
        Uri photo = Uri.fromFile(new File("stubs/server/files/user.png").getAbsoluteFile());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The new photo is saved though the name is confirmed as it was.
        rename(GetUserInfo.getNickName(info));
        tap(info, R.id.userinfo_save_tv, "修改成功");
        rename("新名字");
        tap(info, R.id.userinfo_save_tv, "修改成功");

        // Logging in again through HttpUtils returns the stored account under "data", which is how
        // the saved fields are read back.
        JSONObject user = new JSONObject(HttpUtils.main(BaseData.getUserLogin,
                Answer.strings("mobile", mobile, "password", "pw"))).getJSONObject("data");
        assertEquals("新名字", user.getString("nickname"));
        assertEquals("男", user.getString("sex"));
        // The uploaded photo gets a server path under /files/up/, and that same path must be
        // stored locally.
        assertTrue(user.getString("photo").startsWith("/files/up/"));
        assertEquals(user.getString("photo"), GetUserInfo.getPhoto(info));
        assertEquals("新名字", LoginInActivityTest.drawerName());
    }

    @Test
    public void nothingChangedIsNotSentAndNoUserIsAskedToLogIn() throws Exception {
        info = Robolectric.buildActivity(UserInforActivity.class).setup().get();
        tap(info, R.id.userinfo_save_tv, "暂未修改!");
        // A cancelled camera (its answer; Robolectric can't start the camera) changes nothing.
        info.onActivityResult(UserInforActivity.PHOTOHRAPH, Activity.RESULT_CANCELED, null);
        tap(info, R.id.userinfo_save_tv, "暂未修改!");
        rename("Someone");
        info.findViewById(R.id.userinfo_save_tv).performClick();
        // With no user logged in, saving a real change starts LoginInActivity instead of sending
        // it.
        assertEquals(LoginInActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
