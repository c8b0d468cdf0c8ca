package com.bramerel.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time.
 */
public class AppUI {

    private static ProgressDialog sLoading;

    public static void loading(Context context) {
        dismiss();
        sLoading = new ProgressDialog(context);
        sLoading.setCancelable(false);
        sLoading.show();
    }

    public static void dismiss() {
        if (sLoading != null && sLoading.isShowing()) {
            sLoading.dismiss();
        }
        sLoading = null;
    }
}
