package app.permission;

import java.util.HashMap;

/**
 * Permission requests waiting for their results, keyed by the last dotted segment of each
 * permission joined in order (CAMERARECORD_AUDIO for CAMERA and RECORD_AUDIO).
 */
public class PermissionRequests {

    public static final HashMap<String, PendingRequest> pendingRequests = new HashMap<>();

    /**
     * Receives the results of one request; a subclass acts on them in onResult.
     */
    public static class PendingRequest {
        public String[] permissions;
        public int[] grantResults;

        public void onResult(String[] permissions, int[] grantResults) {
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }
}
