// Stand-in for the Branch SDK (an attribution service whose SDK needs its server): a session's
// referring parameters are read from the launching link's own query parameters.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch instance;

    public static Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    /**
     * A link that is not hierarchical (mailto:, say) has no parameters to read and ends in an error.
     */
    public void initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        try {
            if (data != null) {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            }
        } catch (UnsupportedOperationException | JSONException e) {
            listener.onInitFinished(null, new BranchError("Cannot read the link: " + e.getMessage()));
            return;
        }
        listener.onInitFinished(params, null);
    }
}
