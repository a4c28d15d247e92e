/*
 * Sends custom events to Crashlytics Answers: create() takes the shared Answers instance and fails
 * at once if there is none, and logEvent converts each event before passing it on.
 */
package analytics.answers;

import android.util.Log;

import com.crashlytics.android.answers.Answers;

public class AnswersKitEventLogger implements EventLogger {
    public final Answers answers;

    public AnswersKitEventLogger(Answers answers) {
        this.answers = answers;
    }

    public static AnswersKitEventLogger create() {
        Answers answers = Answers.getInstance();
        if (answers == null) {
            throw new IllegalStateException(
                    "Answers must be initialized before logging kit events");
        }
        return new AnswersKitEventLogger(answers);
    }

    @Override
    public void logEvent(CustomEvent event) {
        // Any Throwable is caught and logged as a warning, so a failing event is dropped and never
        // reaches the caller.
        try {
            answers.logCustom(event.toCustomEvent());
        } catch (Throwable e) {
            Log.w("AnswersKitEventLogger", "Unexpected error sending Answers event", e);
        }
    }
}
