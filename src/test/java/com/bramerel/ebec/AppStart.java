package com.bramerel.ebec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramerel.ebec.guide.LauncherActivity;
import com.bramerel.penguin.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): not a test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private int mScreens;

    @Test
    public void start() throws Exception {
        StubServerProcess.sEcho = true;
        StubServerProcess.start();
        Activity guide = follow(launch());
        ViewPager pager = guide.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            screenshot(guide);
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        Activity home = follow(guide);
        screenshot(home);
        home.findViewById(R.id.iv_promotions).performClick();
        screenshot(follow(home));
        home.finish();
        screenshot(follow(launch()));
    }

    private Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    private Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println(from.getClass().getSimpleName() + " opened " + intent.getComponent().getShortClassName());
        Class<?> next = Class.forName(intent.getComponent().getClassName());
        return (Activity) Robolectric.buildActivity(next.asSubclass(Activity.class), intent).setup().get();
    }

    private void screenshot(Activity activity) throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(40); // images and answers from other threads arrive
            shadowOf(Looper.getMainLooper()).idle();
        }
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++mScreens) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen " + file);
    }
}
