// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): reads WeChat's answer out of
// the intent that brought the app back and hands it to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
