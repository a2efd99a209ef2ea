// Stand-in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK): hands out one Platform
// object per known platform name until stopSDK. There is no sharing or sign-in service here.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ShareSDK {

    private static Context context;
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    /** The platform of that name, or null for a name that isn't a platform here. */
    public static synchronized Platform getPlatform(String name) {
        Platform plat = platforms.get(name);
        if (plat == null) {
            if (SinaWeibo.NAME.equals(name)) {
                plat = new SinaWeibo(context);
            } else if (QQ.NAME.equals(name)) {
                plat = new QQ(context);
            } else if (Wechat.NAME.equals(name)) {
                plat = new Wechat(context);
            } else {
                return null;
            }
            platforms.put(name, plat);
        }
        return plat;
    }

    public static Platform[] getPlatformList() {
        return new Platform[] {getPlatform(SinaWeibo.NAME), getPlatform(Wechat.NAME), getPlatform(QQ.NAME)};
    }

    public static synchronized void stopSDK() {
        platforms.clear();
    }
}
