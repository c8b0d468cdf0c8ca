package com.bramerel.ebec.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.bramerel.ebec.StubServerProcess;
import com.bramerel.ebec.home.HomeActivity;
import com.bramerel.penguin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private String launch() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    private SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void launcherOpensTheGuideUntilItWasFinishedForThisVersionName() {
        assertEquals(GuideActivity.class.getName(), launch());
        preferences("0.9").edit().putBoolean("GUIDE", true).commit();
        assertEquals(GuideActivity.class.getName(), launch());
        preferences("1.0").edit().putBoolean("GUIDE", true).commit();
        assertEquals(HomeActivity.class.getName(), launch());
    }

    @Test
    public void tappingTheLastOfThreeImagePagesFinishesTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(3, guide.<android.support.v4.view.ViewPager>findViewById(R.id.view_pager).getAdapter().getCount());
        guide.mViewList.get(1).performClick();
        assertFalse(guide.isFinishing());

        final ImageView last = (ImageView) guide.mViewList.get(2);
        guide.<android.support.v4.view.ViewPager>findViewById(R.id.view_pager).setCurrentItem(2, false);
        StubServerProcess.idleUntil(new StubServerProcess.Condition() {
            @Override
            public boolean holds() {
                return last.getDrawable() != null;
            }
        });
        last.performClick();
        assertTrue(preferences("1.0").getBoolean("GUIDE", false));
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
