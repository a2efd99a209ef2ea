/*
 * Callback that receives share content grouped per platform and performs the sharing.
 */
package sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** 聚合主题的分享回调 */
public interface ThemeShareCallback {
	
	void doShare(HashMap<Platform, HashMap<String, Object>> shareData);

}
