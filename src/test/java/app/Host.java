package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;


import app.config.AppConfig;
import app.db.DbManager;
import app.ui.ActivityStack;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.video.videobrowser.activity.UnLockActivity;

import downloaddemo.DownloadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Does the host's part under Robolectric: binds the real DownloadService as the system would,
 * runs the main looper, and clears the app's static state after each test; tests extend it.
 */
public class Host {

    public static DownloadService bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
        return service;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper past delayed posts, such as the lists' one-second updates. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Window focus as on a device; without it the Enter key that TextView sends is dropped.
        T activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
        idle();
        return activity;
    }

    /** Serves each path's bytes from 127.0.0.1 until the JVM ends; returns the base URL. */
    public static String serve(java.util.Map<String, byte[]> files) throws java.io.IOException {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The dialog of this class shown on the activity. */
    public static <T extends androidx.fragment.app.DialogFragment> T dialog(
            androidx.fragment.app.FragmentActivity activity, Class<T> cls) {
        idle();
        return cls.cast(activity.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()));
    }

    public static void click(androidx.fragment.app.Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    /** The test's own call of the billing listener with a purchased yearly subscription. */
    public static void pay() throws Exception {
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.video.videobrowser\","
                + "\"productId\":\"com.video.videobrowser.yearly\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\",\"acknowledged\":true}";
        AppConfig.getBilling().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                java.util.Collections.singletonList(new Purchase(json, "signature")));
    }

    /** The app's singletons outlive a test here: each test's app starts them anew. */
    @After
    public void reset() throws Exception {
        ActivityStack.instance.activities.clear();
        AppConfig.instance = null;
        DbManager.instance = null;
        UnLockActivity.unlocked = false;
        app.dialog.ClosePawDialog.confirmed = false;
        app.dialog.UnlockDialog.unlocked = false;
        app.dialog.SetPasswordDialog.confirmed = false;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Glide.tearDown();
    }
}
