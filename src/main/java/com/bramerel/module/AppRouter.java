/*
 * Static helpers that start the app's screens with explicit intents, plus one that hands a URL to
 * any activity that can view it.
 */
package com.bramerel.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bramerel.ebec.home.HomeActivity;
import com.bramerel.user.login.LoginActivity;

public class AppRouter {

    public static void routeToMain(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    // home is single task: a running home gets the extra in onNewIntent
    public static void routeToMainByLogin(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class).putExtra("login", true));
    }

    public static void routeToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void routeToLogin(Activity activity, int requestCode) {
        // The login result returns through onActivityResult with this request code; BasicActivity
        // passes it on only for RESULT_OK.
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static void routeToWeb(Context context, String url) {
        // An implicit ACTION_VIEW intent with no component, so the tests read its data string to
        // get the URL.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
