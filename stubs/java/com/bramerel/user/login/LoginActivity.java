/*
 * Stand-in for the sign-in module's login screen, which is not rebuilt: a plain screen that signs
 * nobody in. Leaving it answers RESULT_CANCELED, as a login given up would.
 */
package com.bramerel.user.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("登录");
        setContentView(textView);
    }
}
