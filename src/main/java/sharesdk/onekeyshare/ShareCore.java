/*
 * Sends share content to a platform and classifies platforms by name. share builds ShareParams
 * from the data map, lets an optional customize callback edit them, and then calls the platform.
 * The static checks decide whether a platform shares through its client app, supports
 * authorization, or gives user info. isDirectShare combines the client check with a CustomPlatform
 * test. For Evernote and SinaWeibo, the answer depends on the "ShareByAppClient" dev info.
 * SinaWeibo also needs an installed app that accepts image sends.
 */
package sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/** 分享的核心 */
public class ShareCore {
	
	/**
	 * When null, the ShareParams go to the platform unchanged.
	 */
	private ShareContentCustomizeCallback customizeCallback;
	
	/** 
	 * @param customizeCallback 实现自定义分享内容接口的回调
	 */
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
		this.customizeCallback = customizeCallback;
	}
	
	/** 
	 * 在当前activity分享
	 * @param plat 当前平台
	 * @param data 封装的分享内容信息
	 */
	public boolean share(Platform plat,HashMap<String, Object> data) {
		// Returns false only when plat or data is null. A true result means share was called, not
		// that the share succeeded.
		boolean vaild = false;
		if (plat != null && data != null) {
			Platform.ShareParams sp = new Platform.ShareParams(data);
			
			if(customizeCallback != null){
				// Runs before plat.share, so any edits the callback makes to sp are what gets
				// shared.
				customizeCallback.onShare(plat, sp);
			}
			
			plat.share(sp);
			vaild = true;
		}
		return vaild;
	}
	
	
	
	/** 
	 * 是否使用客户端分享的
	 * @param platformName 平台名称
	 */
	public static boolean isUseClientToShare(String platformName) {
		boolean isUse = false;
		// Names are compared case-sensitively. A null name matches none of the branches and yields
		// false.
		if ("Wechat".equals(platformName)
				|| "WechatMoments".equals(platformName)
				|| "WechatFavorite".equals(platformName)
				|| "ShortMessage".equals(platformName)
				|| "Email".equals(platformName)
				|| "GooglePlus".equals(platformName)
				|| "QQ".equals(platformName)
				|| "Pinterest".equals(platformName)
				|| "Instagram".equals(platformName)
				|| "Yixin".equals(platformName)
				|| "YixinMoments".equals(platformName)
				|| "QZone".equals(platformName)
				|| "Mingdao".equals(platformName)
				|| "Line".equals(platformName)
				|| "KakaoStory".equals(platformName)
				|| "KakaoTalk".equals(platformName)
				|| "Bluetooth".equals(platformName)
				|| "WhatsApp".equals(platformName)
				|| "BaiduTieba".equals(platformName)
				|| "Laiwang".equals(platformName)
				|| "LaiwangMoments".equals(platformName)) {
			isUse = true;
		} else if ("Evernote".equals(platformName)//印象笔记 
				&& "true".equals(ShareSDK.getPlatform(platformName)
						.getDevinfo("ShareByAppClient"))) {
			isUse = true;
		} else if ("SinaWeibo".equals(platformName)) {
			Platform plat = ShareSDK.getPlatform(platformName);//对应平台
			if ("true".equals(plat.getDevinfo("ShareByAppClient"))) {
				// This probe intent checks that an app with that package can take an image send. A
				// null resolveActivity result means it cannot, and the method returns false.
				Intent test = new Intent(Intent.ACTION_SEND);
				test.setPackage("com.sina.weibo");
				test.setType("image/*");
				ResolveInfo resolveInfo = plat.getContext()
						.getPackageManager()
						.resolveActivity(test, 0);
				isUse = resolveInfo != null;
			}
		}

		return isUse;
	}
	
	/** 
	 * 是否支持授权
	 */
	public static boolean canAuthorize(Context context, String platformName) {
		// Names inside the negated group, such as "Email", give false; other names, such as "QQ",
		// give true.
		return !("WechatMoments".equals(platformName)//微信朋友圈
				|| "WechatFavorite".equals(platformName)//微信收藏
				|| "ShortMessage".equals(platformName)//短信
				|| "Email".equals(platformName) //邮件
				|| "Pinterest".equals(platformName)
				|| "Yixin".equals(platformName) //易信
				|| "YixinMoments".equals(platformName) //易信朋友圈
				|| "Line".equals(platformName)
				|| "Bluetooth".equals(platformName) //蓝牙
				|| "WhatsApp".equals(platformName) //whats app
				|| "BaiduTieba".equals(platformName))//百度贴吧 
				|| "Laiwang".equals(platformName) //来往
				|| "LaiwangMoments".equals(platformName);//来往朋友圈
	}
	
	/** 
	 * 本平台是否能得到用户的基本信息
	 */
	public static boolean canGetUserInfo(Context context, String platformName) {
		// The excluded set is like canAuthorize's but adds "Pocket". For example, "Pocket" gives
		// false here and "QQ" gives true.
		return !("WechatMoments".equals(platformName)//微信朋友圈
				 || "WechatFavorite".equals(platformName)//微信收藏
				 || "ShortMessage".equals(platformName)//短信
				 || "Email".equals(platformName)//邮件
				 || "Pinterest".equals(platformName)
				 || "Yixin".equals(platformName)//易信
				 || "YixinMoments".equals(platformName)//易信朋友圈
				 || "Line".equals(platformName)
				 || "Bluetooth".equals(platformName)//蓝牙
				 || "WhatsApp".equals(platformName)//whats app
				 || "Pocket".equals(platformName)
				 || "BaiduTieba".equals(platformName)//百度贴吧
				 || "Laiwang".equals(platformName)//来往
				 || "LaiwangMoments".equals(platformName));//来往朋友圈
	}
	
	
	/** 
	 * 是否是可以直接分享
	 * @param platform 平台
	 */
	public static boolean isDirectShare(Platform platform) {
		// A CustomPlatform always counts as direct; for any other platform the name-based client
		// check decides.
		return platform instanceof CustomPlatform
				|| isUseClientToShare(platform.getName());
	}
}
