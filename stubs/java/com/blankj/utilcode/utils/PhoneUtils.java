// Stand-in for the old com.blankj.utilcode.utils, which no registry serves: the members the app calls.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    /**
     * Needs READ_PHONE_STATE; Android throws SecurityException without it.
     */
    public static String getIMEI() {
        TelephonyManager manager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }
}
