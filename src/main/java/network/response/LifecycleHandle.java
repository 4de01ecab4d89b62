package network.response;

/**
 * Handle that reports whether it has terminated and can be shut down.
 */
public interface LifecycleHandle {
    /**
     * Reports whether the handle has already terminated.
     */
    boolean isTerminated();
    void shutdown();
}
