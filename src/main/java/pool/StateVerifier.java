package pool;

/**
 * Holds whether a pooled object has been released back to its pool.
 */
public abstract class StateVerifier {

    public static class DefaultStateVerifier extends StateVerifier {
        public volatile boolean isReleased;
    }
}
