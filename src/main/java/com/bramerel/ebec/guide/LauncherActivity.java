/*
 * Entry screen that shows the guide once per app version: it reads a GUIDE flag from preferences
 * named after the current version name, opens home when the flag is set and the guide otherwise,
 * then finishes.
 */
package com.bramerel.ebec.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bramerel.module.AppRouter;
import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.SPUtils;

public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With version name 1.0 the flag lives in preferences named "1.0", so a new version name
        // shows the guide again.
        if (new SPUtils(AppUtils.getAppVersionName(this)).getBoolean("GUIDE")) {
            AppRouter.routeToMain(this);
        } else {
            startActivity(new Intent(this, GuideActivity.class));
        }
        // Finishing in both branches keeps the launcher out of the back stack.
        finish();
    }
}
