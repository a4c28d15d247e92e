/*
 * Takes app events for analytics; each implementation decides where they go.
 */
package analytics.answers;

public interface EventLogger {
    void logEvent(CustomEvent event);
}
