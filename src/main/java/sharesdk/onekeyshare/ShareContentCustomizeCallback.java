/*
 * OnekeyShare.show passes the held implementation to each ShareCore it creates.
 */
package sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 自定义分享内容的回调: 分享前可以按平台修改要发送的内容 */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
