/*
 * Shows a short toast with the given message, used to report a failure.
 */
package com.bramerel.module;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void failed(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
