// Stand-in for the old utilcode (not served).
package com.blankj.utilcode.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    public static void e(Object... contents) {
        Log.e("LogUtils", TextUtils.join(" ", contents));
    }
}
