/*
 * Collects share content as key/value pairs; show then opens a dialog listing each platform
 * ShareSDK reports, minus the hidden ones. Tapping a row copies the collected content for that one
 * platform and hands it to a new ShareCore along with the customize callback, and a toast reports
 * the platform's result. Setters may be called in any order before show, and calling the same
 * setter again replaces its value.
 */
package sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 一键分享: 收集分享内容, 列出平台, 通过ShareCore分享到选中的平台 */
public class OnekeyShare {

	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private final List<String> hiddenPlatforms = new ArrayList<String>();
	private ShareContentCustomizeCallback customizeCallback;

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	/** 标题的超链接 */
	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	/** 微信等平台的链接 */
	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	/** 不在分享界面中显示的平台 */
	public void addHiddenPlatform(String platform) {
		// show compares by exact platform name, so adding the same name twice has no further
		// effect.
		hiddenPlatforms.add(platform);
	}

	public ShareContentCustomizeCallback getShareContentCustomizeCallback() {
		return customizeCallback;
	}

	/** 显示分享界面: 选中一个平台后把内容分享过去 */
	public void show(final Context context) {
		final List<Platform> platforms = new ArrayList<Platform>();
		List<String> names = new ArrayList<String>();
		for (Platform plat : ShareSDK.getPlatformList()) {
			// Both lists grow together, so the dialog position "which" indexes the same platform
			// in platforms.
			if (!hiddenPlatforms.contains(plat.getName())) {
				platforms.add(plat);
				names.add(plat.getName());
			}
		}
		final ThemeShareCallback themeShareCallback = new ThemeShareCallback() {
			@Override
			public void doShare(HashMap<Platform, HashMap<String, Object>> shareData) {
				ShareCore shareCore = new ShareCore();
				shareCore.setShareContentCustomizeCallback(customizeCallback);
				for (Platform plat : shareData.keySet()) {
					// Each share gets a new listener holding the context passed to show, which the
					// toasts use.
					plat.setPlatformActionListener(new ShareResultToast(context));
					shareCore.share(plat, shareData.get(plat));
				}
			}
		};
		// If every platform is hidden, the dialog opens with no rows.
		new AlertDialog.Builder(context)
				.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HashMap<Platform, HashMap<String, Object>> shareData = new HashMap<Platform, HashMap<String, Object>>();
						// The map is copied at tap time, so setters called after the tap don't
						// change what this share carries.
						shareData.put(platforms.get(which), new HashMap<String, Object>(shareParamsMap));
						themeShareCallback.doShare(shareData);
					}
				})
				.show();
	}

	/** 分享结果的提示 */
	private static class ShareResultToast implements PlatformActionListener {
		private final Context context;

		ShareResultToast(Context context) {
			this.context = context;
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
		}
	}
}
