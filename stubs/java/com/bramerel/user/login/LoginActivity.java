// Stand-in for the sign-in module's login screen, which is not rebuilt: it signs nobody in.
package com.bramerel.user.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("登录");
        setContentView(textView);
    }
}
