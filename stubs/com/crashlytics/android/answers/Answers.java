// Stand-in for Crashlytics Answers (an analytics service, not served here): it logs each event it
// is sent instead of sending it.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    public static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.name + " " + event.attributes);
    }
}
