// Stand-in for the old utilcode (not served).
package com.blankj.utilcode.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    public static String getIMEI() {
        return ((TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
}
