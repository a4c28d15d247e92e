package analytics.answers;

/**
 * Used when Answers is not available: events are dropped.
 */
public class NoOpEventLogger implements EventLogger {
    @Override
    public void logEvent(CustomEvent event) {
    }
}
