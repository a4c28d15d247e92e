package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.video.videobrowser.activity.MainActivity;
import com.video.videobrowser.activity.SplashActivity;
import com.video.videobrowser.activity.SubScribeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.fragment.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.bindDownloadService();
    }

    @Test
    public void splashOpensHomeThenSubscribeForNewUser() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The newest start comes first: SubScribeActivity opens over MainActivity.
        assertEquals(SubScribeActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        Intent main = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity activity = Host.start(MainActivity.class, main);
        assertEquals("home", activity.tabController.currentTag);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        assertTrue(activity.homeBarLayout.getChildAt(0).isSelected());
    }
}
