/*
 * Chooses one event logger once, at class load: the Answers logger when it can be built, else a
 * no-op one, so LOGGER is never null.
 */
package analytics.answers;

import android.util.Log;

public class AnswersOptionalLogger {
    public static final EventLogger LOGGER;

    static {
        EventLogger optionalLogger;
        try {
            optionalLogger = AnswersKitEventLogger.create();
        } catch (NoClassDefFoundError | IllegalStateException e) {

            // An absent Answers library or an uninitialized instance is an expected case, so it
            // falls back without a warning.
            optionalLogger = null;
        } catch (Throwable e) {
            Log.w(
                    "AnswersOptionalLogger",
                    "Unexpected error creating AnswersKitEventLogger",
                    e);

            optionalLogger = null;
        }
        LOGGER = optionalLogger != null ? optionalLogger : new NoOpEventLogger();
    }


}
