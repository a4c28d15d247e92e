/*
 * A one-shot result that calls back on the main thread. addCallback and complete share the
 * object's lock, so a callback is either queued and posted by complete or, if added afterwards,
 * posted at once; none is lost or posted twice.
 */
package app.billing;

import app.executor.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a purchase that completes later. Callbacks added before or after completion run
 * once, on the main thread.
 */
public class PurchaseResult<T> {

    public interface Callback<T> {
        void onResult(PurchaseResult<T> result);
    }

    public T result;
    public boolean success;
    public boolean done;
    public final List<Callback<T>> callbacks = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public synchronized void addCallback(Callback<T> callback) {
        if (done) {
            post(callback);
        } else {
            callbacks.add(callback);
        }
    }

    public synchronized void complete(T result, boolean success) {
        this.result = result;
        this.success = success;
        done = true;
        for (Callback<T> callback : callbacks) {
            post(callback);
        }
        // Cleared so a second complete posts no callback again, though it still overwrites result
        // and success.
        callbacks.clear();
    }

    public void post(Callback<T> callback) {
        MainThreadExecutor.getInstance().execute(() -> callback.onResult(this));
    }
}
