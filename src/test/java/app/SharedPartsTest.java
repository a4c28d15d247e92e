/*
 * Robolectric tests for pieces that several screens share: analytics events, the activity stack,
 * delivery of permission results and object pooling. Each test drives real activities or app
 * singletons. It checks the outcome through log entries, the stack's top activity, a pending
 * request's fields or an item's released flag.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import analytics.answers.AnswersKitEventLogger;
import analytics.answers.AnswersOptionalLogger;
import analytics.answers.CustomEvent;

import app.dialog.NoVideoDialog;
import app.permission.PermissionRequests;
import app.ui.ActivityStack;
import app.util.AppUtils;

import com.video.videobrowser.activity.GuideActivity;
import com.video.videobrowser.activity.SubScribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import pool.Pools;
import pool.StateVerifier;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest extends Host {

    @Test
    public void eventsReachAnswersWithTheirProduct() {
        // Requiring the Answers-backed logger means the entry read next is the one it writes. That
        // entry is the event name, a space, then the attributes map printed as {productId=...}, so
        // substring checks are enough.
        assertTrue(AnswersOptionalLogger.LOGGER instanceof AnswersKitEventLogger);
        AppUtils.logEvent("home_view_default", "com.video.videobrowser.yearly");
        String logged = ShadowLog.getLogsForTag("Answers").get(0).msg;
        assertTrue(logged.contains("home_view_default"));
        assertTrue(logged.contains("productId=com.video.videobrowser.yearly"));
    }

    @Test
    public void anAnswersFailureIsLoggedAndSwallowed() {
        // The null argument makes sending fail inside the logger. The test passes only if logEvent
        // returns normally and writes exactly one entry under the logger's own tag.
        new AnswersKitEventLogger(null).logEvent(new CustomEvent("e", "p"));
        assertEquals(1, ShadowLog.getLogsForTag("AnswersKitEventLogger").size());
    }

    @Test
    public void stackFollowsCreationResumeAndDestruction() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        ActivityController<SubScribeActivity> subscribe = Robolectric.buildActivity(SubScribeActivity.class).setup();
        // Both activities are set up, and the one set up last is the stack's top.
        assertSame(subscribe.get(), ActivityStack.instance.getTopActivity());
        // showDialog takes no activity, and the next check shows the dialog lands on the top
        // activity, here the subscribe screen.
        new NoVideoDialog().showDialog();
        assertTrue(Host.dialog(subscribe.get(), NoVideoDialog.class).isAdded());

        subscribe.pause();
        // Resuming the guide makes it the top activity, even though it was created first.
        guide.resume();
        assertSame(guide.get(), ActivityStack.instance.getTopActivity());
        // Destroying the top activity makes the remaining one top again. With both destroyed, the
        // stack reports null.
        guide.pause().stop().destroy();
        assertSame(subscribe.get(), ActivityStack.instance.getTopActivity());
        subscribe.stop().destroy();
        assertNull(ActivityStack.instance.getTopActivity());
    }

    @Test
    public void permissionResultsReachTheirRequestOnceLater() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        PermissionRequests.PendingRequest request = new PermissionRequests.PendingRequest();
        // The request is registered under the key the activity uses to look it up for these two
        // permissions.
        PermissionRequests.pendingRequests.put("CAMERARECORD_AUDIO", request);
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // 0 and -1 are PackageManager's granted and denied codes.
        int[] results = {0, -1};

        activity.onRequestPermissionsResult(7, permissions, results);
        activity.onRequestPermissionsResult(1007, permissions, results);
        // Neither call fills the request at once. The results arrive only after about 300 ms of
        // posted work has run.
        assertNull(request.grantResults);
        Host.idleFor(300);
        // assertSame shows the request gets the very arrays passed in, and the map entry is
        // removed once they are delivered.
        assertSame(results, request.grantResults);
        assertSame(permissions, request.permissions);
        assertFalse(PermissionRequests.pendingRequests.containsKey("CAMERARECORD_AUDIO"));
    }

    /**
     * A minimal poolable whose verifier flag shows whether the pool regards it as released.
     */
    static class Item implements Pools.Poolable {
        final StateVerifier.DefaultStateVerifier state = new StateVerifier.DefaultStateVerifier();

        @Override
        public StateVerifier getStateHolder() {
            return state;
        }
    }

    @Test
    public void poolCreatesWhenEmptyAndReusesReleased() {
        // A one-element array lets the factory lambda count its calls, because captured locals
        // must be effectively final.
        int[] created = new int[1];
        androidx.core.util.Pools.Pool<Item> pool = Pools.createPool(2, () -> {
            created[0]++;
            return new Item();
        });
        Item item = pool.acquire();
        assertEquals(1, created[0]);
        assertFalse(item.state.isReleased);
        // Release sets the flag and keeps the item. The next acquire hands back the same object
        // and clears the flag, so the factory count stays at 1.
        pool.release(item);
        assertTrue(item.state.isReleased);
        assertSame(item, pool.acquire());
        assertFalse(item.state.isReleased);
        assertEquals(1, created[0]);
    }
}
