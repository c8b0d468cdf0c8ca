/*
 * Application class that initialises the utility library with the application context before any
 * activity is created.
 */
package com.bramerel.module;

import android.app.Application;

import com.blankj.utilcode.utils.Utils;

public class BasicApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
