package sharesdk.onekeyshare;

/**
 * 
 * @explain 分享界面的主题
 */
public enum OnekeyShareTheme {
	/** 经典 */
	CLASSIC,
	/** 天空蓝 */
	SKYBLUE
}
