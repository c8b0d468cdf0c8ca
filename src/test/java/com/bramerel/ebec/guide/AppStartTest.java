/*
 * Drives a first launch through the guide to home and a second launch straight to home, saving a
 * screenshot of each screen reached. launch() builds the launcher and checks it finished, follow()
 * builds whatever activity was started next, and screenshot() lets the main looper run before
 * drawing the window into a PNG.
 */
package com.bramerel.ebec.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.ebec.StubServers;
import com.bramerel.ebec.home.HomeActivity;
import com.bramerel.penguin.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

// The start (README), and the launcher's and guide's test
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Counts screenshots so file names carry their order, for example 1-GuideActivity.png and then
     * 4-HomeActivity.png.
     */
    private int mScreens;

    @Test
    public void tappingTheLastGuidePageFinishesTheGuideForThisVersionName() throws Exception {
        // The server supplies the promotions that home loads after the guide.
        StubServers.start();
        GuideActivity guide = (GuideActivity) follow(launch()).get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // The guide has three pages; only clicking the last one finishes it, so isFinishing() is
        // true only when i is 2.
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            screenshot(guide);
            assertNotNull(((ImageView) guide.mViewList.get(i)).getDrawable());
            guide.mViewList.get(i).performClick();
            assertEquals(i == 2, guide.isFinishing());
        }
        // The test app's version name is 1.0, so the finished guide is recorded in preferences
        // named 1.0.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("1.0", 0).getBoolean("GUIDE", false));
        ActivityController<? extends Activity> home = follow(guide);
        screenshot(home.get());
        home.pause().stop().destroy();
        // A second launch finds the flag and routes to home instead of the guide.
        home = follow(launch());
        assertTrue(home.get() instanceof HomeActivity);
        home.pause().stop().destroy();
    }

    private Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs the launcher through create, start, resume and visible; its onCreate has
        // already started the next activity and finished.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        assertTrue(launcher.isFinishing());
        return launcher;
    }

    private ActivityController<? extends Activity> follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent is explicit, so its component names the class to build.
        Class<?> next = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(next.asSubclass(Activity.class), intent).setup();
    }

    private void screenshot(Activity activity) throws Exception {
        for (int i = 0; i < 25; i++) { // images and answers arrive
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View view = activity.getWindow().getDecorView();
        // Draws the decor view at its laid-out size into an ARGB bitmap and writes it as a PNG
        // under target/screens.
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
