/*
 * Posts tasks to the main looper through one shared handler.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main thread.
 */
public class MainThreadExecutor implements Executor {

    public static final MainThreadExecutor instance = new MainThreadExecutor();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        // Always queued, even when called on the main thread, so the task runs after the caller
        // returns, never inline.
        handler.post(command);
    }

    public void postDelayed(Runnable command, long delayMillis) {
        handler.postDelayed(command, delayMillis);
    }
}
