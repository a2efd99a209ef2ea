/*
 * Login screen that offers Weibo, WeChat and QQ authorization through ShareSDK, plus links to
 * account login, registration and password recovery. Tapping an icon picks the platform and a type
 * code. If the platform is not yet authorized, showUser runs and onComplete gathers the openId,
 * name and icon. Otherwise the stored account is used directly. Either path calls
 * ThirdLogInNetWork, and the server's answer in userInfoSuccess is saved locally before the
 * platform authorization is removed and the screen closes. onResume closes the screen as soon as a
 * user id is stored.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetUserInfomationListener;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.UserInfomationBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.DeviceUtils;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.SaveAndReadUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;
import com.mob.tools.utils.UIHandler;

import java.net.URLEncoder;
import java.util.HashMap;

public class ThirdLoginInActivity extends Activity implements View.OnClickListener, Handler.Callback, PlatformActionListener, GetUserInfomationListener {

    /**
     * Platform chosen by the latest icon tap. It is kept so thridOutLogin can remove its
     * authorization after the server login.
     */
    private Platform thridWayLogin;
    /**
     * The four codes are posted through UIHandler with this activity as the callback.
     */
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * Platform user id sent as "openId". It is set in onComplete or in the already-authorized
     * branch of onClick.
     */
    private String userOpendId = "";
    /**
     * Type code sent as "type": 1 for Weibo, 2 for WeChat, 3 for QQ, as set in onClick. The value
     * 3 also makes onComplete read the icon from the response map.
     */
    private String userType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thirdloginin);
        UncaughtException.getInstance().setContext(this);
        setInit();
    }

    private void setInit() {
        ImageView weiBoImg = (ImageView) findViewById(R.id.social_icon_weibo_img);
        ImageView weiXinImg = (ImageView) findViewById(R.id.social_icon_weixin_img);
        ImageView QQImg = (ImageView) findViewById(R.id.social_icon_qq_img);
        weiBoImg.setOnClickListener(this);
        weiXinImg.setOnClickListener(this);
        QQImg.setOnClickListener(this);
        ImageView backImg = (ImageView) findViewById(R.id.thrid_loginback);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The account-login screen is opened on top of this one. If that login stores a user id,
        // onResume here then closes this screen.
        Button button = (Button) findViewById(R.id.gt_acount_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThirdLoginInActivity.this, LoginInActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.gt_regist_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent register = new Intent(v.getContext(), RegisterActivity.class);
                startActivity(register);
            }
        });
        findViewById(R.id.gt_forget_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThirdLoginInActivity.this, ForgetPassWord.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // ShareSDK is stopped before the superclass teardown.
        ShareSDK.stopSDK();
        super.onDestroy();
    }

    /**
     * Sends the device UUID, dvType "2", photo, openId, type and the UTF-8 URL-encoded nickname.
     * If encoding throws, "nickname" is omitted. The answer comes back through the
     * GetUserInfomationListener methods below.
     */
    private void ThirdLogInNetWork(String nickName, String photo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dvid", DeviceUtils.getDeviceUtils().getDeviceUUID(this));
        map.put("dvType", "2");
        map.put("photo", photo);
        map.put("openId", userOpendId);
        map.put("type", userType);
        try {
            map.put("nickname", URLEncoder.encode(nickName, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getThirdMethodsLogin(this, BaseData.getThirdMethodsLogin, map, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any non-empty stored user id, from either login path, closes this screen when it comes
        // back into view.
        if (GetUserInfo.getUserId(this) != null && !GetUserInfo.getUserId(this).equals("")) {
            finish();
        }
    }

    @Override
    public void userInfoSuccess(UserInfomationBean userLoginBean) {
        // On status "true" the profile is saved with dvid set to "" when no UUID is available. The
        // toast, authorization removal and finish all happen only if saveSqlData returns true.
        // Otherwise the screen stays open with no message.
        if (userLoginBean.status.equals("true")) {
            GetUserInfo.setThridLogin(true);
            String dvid = "";
            if (DeviceUtils.getDeviceUtils().getDeviceUUID(this) != null) {
                dvid = DeviceUtils.getDeviceUtils().getDeviceUUID(this);
            }
            String userId = userLoginBean.data.uid;
            String nickName = userLoginBean.data.nickname;
            String phoneNumber = userLoginBean.data.mobile;
            String photo = userLoginBean.data.photo;
            String sex = userLoginBean.data.sex;
            HashMap<String, String> map = new HashMap<>();
            map.put("nickName", nickName);
            map.put("sex", sex);
            map.put("userId", userId);
            map.put("photo", photo);
            map.put("dvid", dvid);
            map.put("phoneNumber", phoneNumber);
            boolean onSave = SaveAndReadUserInfo.getSaveAndReadUserInfo().saveSqlData(this, map);
            if (onSave) {
                Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
                thridOutLogin();
                finish();
            }
        } else {
            // On failure, msg "not_exist_user" shows a user-not-found toast. Any other failure
            // shows the raw status string.
            if (userLoginBean.data.msg.equals("not_exist_user")) {
                Toast.makeText(this, "用户不存在", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, userLoginBean.status, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void userInfoNotMessage() {
        Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void userInfoFiled(VolleyError volleyError) {
        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
    }

    private void thridOutLogin() {
        if (thridWayLogin != null) {
            // Removing the account makes isAuthValid false again, so the next icon tap goes
            // through showUser instead of reusing the account.
            thridWayLogin.removeAccount(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three icons use this listener. Each case replaces the platform and its type
        // code before the shared step below.
        switch (v.getId()) {
            case R.id.social_icon_weibo_img: {
                Toast.makeText(this, "正在拉去授权请稍候...", Toast.LENGTH_LONG).show();
                thridWayLogin = ShareSDK.getPlatform(SinaWeibo.NAME);
                userType = "1";
            }
            break;
            case R.id.social_icon_weixin_img: {
                Toast.makeText(this, "正在拉去授权请稍候...", Toast.LENGTH_LONG).show();
                thridWayLogin = ShareSDK.getPlatform(Wechat.NAME);
                userType = "2";
            }
            break;
            case R.id.social_icon_qq_img: {
                Toast.makeText(this, "正在拉去授权请稍候...", Toast.LENGTH_LONG).show();
                thridWayLogin = ShareSDK.getPlatform(QQ.NAME);
                userType = "3";
            }
            break;
        }
        // An unauthorized platform runs showUser, which reports back in onComplete, onError or
        // onCancel. An already-authorized one is sent to the server login at once.
        if (thridWayLogin != null && !thridWayLogin.isAuthValid()) {
            thridWayLogin.SSOSetting(false);
            thridWayLogin.setPlatformActionListener(this);
            thridWayLogin.showUser(null);
        } else {
            Toast.makeText(this, "帐号已登录", Toast.LENGTH_SHORT).show();
            // Still authorized from an earlier try: the server login is done with that account.
            userOpendId = thridWayLogin.getDb().getUserId();
            ThirdLogInNetWork(thridWayLogin.getDb().getUserName(), thridWayLogin.getDb().getUserIcon());
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action posts the UI messages. The openId and server login below run
        // for any completed action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform.getName());
        }
        userOpendId = platform.getDb().getUserId();
        String userIcon;
        // For QQ (type "3") the icon comes from the response key "figureurl_qq_2". The other
        // platforms use the icon stored in the platform's database.
        if ("3".equals(userType)) {
            userIcon = hashMap.get("figureurl_qq_2").toString();
        } else {
            userIcon = platform.getDb().getUserIcon();
        }
        String userName = platform.getDb().getUserName();
        ThirdLogInNetWork(userName, userIcon);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        // Errors are only logged and leave no visible message on this screen.
        throwable.printStackTrace();

    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    private void login(String platform) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Returns false for every message, including the MSG_ codes posted above, so none of them is
     * consumed here.
     */
    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }
}
