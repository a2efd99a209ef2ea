/*
 * Settings screen that routes share, feedback, contribution, version-update, cache and about
 * entries through one click handler, with separate logout and back buttons. Logout sends the
 * device UUID and user id through PersonalCenterResonseUtil; success() then deletes the stored
 * user record and hides the button. A version check fetches server info into successUpdata,
 * compares it with the locally stored version string and, when they differ, has insertApk drive
 * VersionManager through check and download, with progress shown as toasts. onResume refreshes the
 * logout button from whether a user id is stored.
 */
package app.galnofen.com.giftao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.galnofen.com.giftao.R;
import app.galnofen.com.giftao.galnofenListener.GetAndroidUpdateListener;
import app.galnofen.com.giftao.galnofenListener.GetSuccessOrFiledListener;
import app.galnofen.com.giftao.gifttaobeanall.AndroidUpdateBean;
import app.galnofen.com.giftao.gifttaobeanall.BaseData;
import app.galnofen.com.giftao.gifttaobeanall.SuccessOrFiledBean;
import app.galnofen.com.giftao.gifttaonetwork.PersonalCenterResonseUtil;
import app.galnofen.com.giftao.tools.AndroidVersion;
import app.galnofen.com.giftao.tools.DeviceUtils;
import app.galnofen.com.giftao.tools.GetUserInfo;
import app.galnofen.com.giftao.tools.SaveAndReadUserInfo;
import app.galnofen.com.giftao.tools.UncaughtException;
import app.galnofen.com.giftao.tools.VersionManager;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;

import java.util.HashMap;

import sharesdk.onekeyshare.OnekeyShare;

/**
 * 设置类
 * 
 * 
 */
public class SetingActivity extends Activity implements View.OnClickListener, GetSuccessOrFiledListener, GetAndroidUpdateListener {

	/**
	 * Visible only while a non-empty user id is stored; updated in onResume and after a successful
	 * logout.
	 */
	private Button backUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seting);
		UncaughtException.getInstance().setContext(this);
		setInit();
	}

	/**
	 * 初始化事件
	 */
	private void setInit() {
		findViewById(R.id.shareapp).setOnClickListener(this);
		findViewById(R.id.advice).setOnClickListener(this);
		findViewById(R.id.removecache).setOnClickListener(this);
		findViewById(R.id.submission).setOnClickListener(this);
		findViewById(R.id.aboutme).setOnClickListener(this);
		findViewById(R.id.versionupdate).setOnClickListener(this);
		backUser = (Button) findViewById(R.id.exitlogins);
		backUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The logout request carries the device UUID and user id; its result arrives in
				// success or filed.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("dvid", DeviceUtils.getDeviceUtils().getDeviceUUID(SetingActivity.this));
				map.put("uid", GetUserInfo.getUserId(SetingActivity.this));
				PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getOutLogin(BaseData.getOutLogin,
						map, SetingActivity.this);
			}
		});
		findViewById(R.id.seting_title_tab_back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SetingActivity.this.finish();
			}
		});
	}

	/**
	 * 显示退出按钮
	 */
	private void setShowBackUser() {
		// A null or empty id hides the button.
		if (GetUserInfo.getUserId(this) != null && !GetUserInfo.getUserId(this).equals("")) {
			backUser.setVisibility(View.VISIBLE);
		} else {
			backUser.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so logging in on another screen and coming back shows the
		// button.
		setShowBackUser();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shareapp:			//分享app
			showShare();
			break;
		case R.id.advice://意见反馈
			Intent opinionIntent = new Intent(this, AdviceFeedBackActivity.class);
			startActivity(opinionIntent);
			break;
		case R.id.submission:		//投稿
			Intent intent = new Intent(this, ContributeActivity.class);
			startActivity(intent);
			break;
		case R.id.versionupdate:	//版本更新
			// No parameters are sent; the reply comes back in successUpdata or filedUpdata.
			PersonalCenterResonseUtil.getPersonalCenterResonseUtil().getAndroidUpdate(this,
					BaseData.getGetAndroidUpInfoUrl, null, this);
			break;
		case R.id.removecache:		//清除缓存
			// This entry only shows a toast.
			Toast.makeText(this, "正在清除......", Toast.LENGTH_LONG).show();
			break;
		case R.id.aboutme:			//关于我们
			Intent aboutMeIntent = new Intent(this, AboutGalnoFenActivity.class);
			startActivity(aboutMeIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 下载并安装新版本
	 * 
	 * String url ：下载地址
	 * String versionName ：版本号
	 */
	private void insertApk(String url, String versionName) {
		// The download URL, file name and folder name are handed to VersionManager.
		VersionManager.AppVersion version = new VersionManager.AppVersion();
		version.setApkUrl(url);
		version.setFileName("GalnoFen");
		version.setFilePath("galnofen");
		final VersionManager manager = VersionManager.getInstance(this, version);
		manager.setOnUpdateListener(new VersionManager.OnUpdateListener() {
			@Override
			public void onSuccess() {
				Toast.makeText(SetingActivity.this, "下载成功等待安装", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(String e) {
				Toast.makeText(SetingActivity.this, "更新失败" + e, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onDownloading() {
				Toast.makeText(SetingActivity.this, "正在下载...", Toast.LENGTH_LONG).show();
			}

			/**
			 *@param aBoolean ：是否版本更新
			 */
			@Override
			public void hasNewVersion(boolean aBoolean) {
				if (aBoolean) {
					Toast.makeText(SetingActivity.this, "检测到有新版本", Toast.LENGTH_LONG).show();
					manager.downLoad();
				} else {
					// Kept as current only once the installed app has that version.
					AndroidVersion.getAndroidVersion().saveVersion(versionName, SetingActivity.this);
				}
			}
		});
		// checkUpdateInfo reports through hasNewVersion; a download starts only when that callback
		// gets true.
		manager.checkUpdateInfo(versionName, this);
	}

	/**
	 *AndroidUpdateBean ：json数据
	 */
	@Override
	public void successUpdata(AndroidUpdateBean androidUpdateBean) {
		if (androidUpdateBean.status) {
			String baskVersion = AndroidVersion.getAndroidVersion().readVersion(this);
			String versionName = androidUpdateBean.data.versionName;
			// Plain string equality. Example: stored "1.0" and server "1.1" differ, so the
			// download starts with URL BaseData.url plus versionFile.
			if (baskVersion.equals(versionName)) {
				Toast.makeText(this, "已是最新版本", Toast.LENGTH_LONG).show();
			} else if (!baskVersion.equals(versionName)) {
				Toast.makeText(this, "检测到有新版本", Toast.LENGTH_LONG).show();
				Toast.makeText(this, "正在下载请稍后！", Toast.LENGTH_LONG).show();
				insertApk(BaseData.url + androidUpdateBean.data.versionFile, versionName);
			}
		}
	}

	/**
	 * A failed version check shows nothing to the user.
	 */
	@Override
	public void filedUpdata(VolleyError volleyError) {

	}

	/**
	 * 退出登录成功，删除本地用户信息
	 * 
	 *SuccessOrFiledBean ：json数据
	 */
	@Override
	public void success(SuccessOrFiledBean homeAddEnjoy) {
		// Both filters are null, and the logout counts as done only if at least one local row was
		// deleted; deleting zero rows shows the failure toast even though the server call
		// succeeded.
		int linesDeal = SaveAndReadUserInfo.getSaveAndReadUserInfo().deleteSql(this, null, null);
		if (linesDeal > 0) {
			Toast.makeText(this, "退出成功！", Toast.LENGTH_LONG).show();
			backUser.setVisibility(View.GONE);
		} else {
			Toast.makeText(this, "退出失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void filed(VolleyError volleyError) {
		// A network failure keeps the local user data and the logout button.
		Toast.makeText(this, "退出失败！", Toast.LENGTH_LONG).show();
	}

	/**
	 * 分享
	 */
	private void showShare() {
		// The share SDK is initialised first; then title, links, text, image and site are set on
		// the share dialog before show().
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.getShareContentCustomizeCallback();
		oks.setTitle("礼物淘App应用分享");
		oks.setUrl("http://www.app-portal.example/");
		oks.setTitleUrl("http://www.app-portal.example/");
		oks.setText("礼物淘App应用分享:http://www.app-portal.example/");
		oks.setImageUrl("http://203.0.113.20:91/Resource/logo/logo.png");
		oks.setSite("http://www.app-portal.example/");
		oks.setSiteUrl("http://www.app-portal.example/");
		oks.show(this);
	}
}
