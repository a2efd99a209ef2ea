/*
 * Returns the telephony device ID through a shared instance, or null when no Context is given.
 */
package app.galnofen.com.giftao.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {
    public static DeviceUtils deviceUtils;

    public static DeviceUtils getDeviceUtils(){
        if(deviceUtils == null){
            deviceUtils = new DeviceUtils();
        }
        return deviceUtils;
    }

    public String getDeviceUUID(Context context){
        String deviceId;
        if(context == null){
            deviceId = null;
        }else{
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission and can return null on devices without
            // telephony.
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }
}
