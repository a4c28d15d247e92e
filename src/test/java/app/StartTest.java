/*
 * Robolectric tests of what the splash screen starts and stores on launch. Started intents are
 * read back with Host.nextStarted, which returns null once none are left. A new user gets the main
 * screen with the subscribe screen above it, and a subscriber gets only the main screen. A splash
 * opened over an existing screen starts nothing. Launch links are checked by the ad channel they
 * leave in default shared preferences.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.video.videobrowser.activity.MainActivity;
import com.video.videobrowser.activity.SplashActivity;
import com.video.videobrowser.activity.SubScribeActivity;

import android.net.Uri;
import android.preference.PreferenceManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.ui.fragment.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Host {

    @Before
    public void setUp() throws Exception {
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

        // The intent the splash produced starts the main screen. The main screen opens on the home
        // tab, and its tab tag, its fragment and the first bar item all agree on it.
        MainActivity activity = Host.start(MainActivity.class, main);
        assertEquals("home", activity.tabController.currentTag);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        assertTrue(activity.homeBarLayout.getChildAt(0).isSelected());
    }

    @Test
    public void subscriberGoesStraightToHome() throws Exception {
        // After pay the user counts as subscribed, so the splash starts only MainActivity and the
        // second read finds nothing.
        Host.pay();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertNull(Host.nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOverOtherScreensOnlyFinishes() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Discards the latest start recorded while MainActivity was set up, so the null checked
        // below concerns the splash alone.
        Host.nextStarted();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(Host.nextStarted());
        assertTrue(splash.isFinishing());
    }

    /**
     * Launches the splash with a VIEW link, lets posted work run, then returns the stored
     * adChannel, or null if none was ever stored.
     */
    String launchWith(String link) {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Host.idle();
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("adChannel", null);
    }

    @Test
    public void launchingLinkChannelIsStored() {
        // An empty ~channel stores nothing. Preferences persist across calls within a test. The
        // mailto link is not hierarchical, so its query cannot be read: Branch reports an init
        // error, one entry is logged under that tag, and "partner" from the previous launch stays
        // stored.
        assertNull(launchWith("videobrowser://open?~channel="));
        assertEquals("partner", launchWith("videobrowser://open?~channel=partner&x=1"));
        assertEquals("partner", launchWith("mailto:someone"));
        assertEquals(1, ShadowLog.getLogsForTag("BRANCH SDK init fail").size());
    }
}
