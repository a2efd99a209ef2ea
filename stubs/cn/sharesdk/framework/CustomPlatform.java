// Stand-in for ShareSDK's CustomPlatform (cn.sharesdk.framework): the base of an app's own platform.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {
    protected CustomPlatform(Context context) {
        super(context);
    }
}
