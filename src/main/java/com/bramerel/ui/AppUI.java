/*
 * Holds one static progress dialog: loading() dismisses any earlier one before showing a new one,
 * and dismiss() clears the reference even when the dialog was no longer showing.
 */
package com.bramerel.ui;

import android.app.ProgressDialog;
import android.content.Context;

public class AppUI {

    private static ProgressDialog sLoading;

    public static void loading(Context context) {
        dismiss();
        sLoading = ProgressDialog.show(context, null, null);
    }

    public static void dismiss() {
        if (sLoading != null && sLoading.isShowing()) {
            sLoading.dismiss();
        }
        sLoading = null;
    }
}
