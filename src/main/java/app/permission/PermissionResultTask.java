/*
 * Wraps a pending request with its results as a Runnable, so they can be delivered later on
 * whichever thread runs it.
 */
package app.permission;

/**
 * Hands a request's results to it when run.
 */
public class PermissionResultTask implements Runnable {

    public final PermissionRequests.PendingRequest request;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResultTask(PermissionRequests.PendingRequest request, String[] permissions, int[] grantResults) {
        this.request = request;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public void run() {
        request.onResult(permissions, grantResults);
    }
}
