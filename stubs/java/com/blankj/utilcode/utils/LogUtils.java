// Stand-in for the old com.blankj.utilcode.utils, which no registry serves: the members the app calls.
package com.blankj.utilcode.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    public static void e(Object... contents) {
        Log.e("LogUtils", TextUtils.join(" ", contents));
    }
}
