// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi) and the WeChat pay
// service: there is none here, so every pay callback answers unpaid (type 5, errCode -2: the user
// cancelled). Only a test's own call to setPayAnswer may make it answer otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static final int TYPE_PAY = 5;
    private static final int ERR_USER_CANCEL = -2;
    private static int payAnswer = ERR_USER_CANCEL;

    /** For tests: the errCode of the pay answers from now on (0: paid). */
    public static void setPayAnswer(int errCode) {
        payAnswer = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return TYPE_PAY;
                    }
                };
                resp.errCode = payAnswer;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
