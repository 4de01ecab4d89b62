package app.audio;

/**
 * The failure triggers, each with its recovery flag, debounce and failure kind.
 */
public enum RecoveryTrigger {
    /**
     * Only the interruption, route and media-reset triggers are recoverable. A route change waits
     * 250 ms, and every other trigger waits 50 ms.
     */
    CAPTURE_TIMEOUT(false, 50L, FailureKind.STALL),
    CAPTURE_STREAM_ENDED(false, 50L, FailureKind.STALL),
    INTERRUPTION_ENDED(true, 50L, FailureKind.GRAPH),
    ROUTE_CHANGED(true, 250L, FailureKind.GRAPH),
    MEDIA_SERVICES_RESET(true, 50L, FailureKind.GRAPH),
    ENGINE_CONFIGURATION_CHANGED(false, 50L, FailureKind.GRAPH),
    ;

    /** Whether the trigger participates in automatic recovery. */
    public final boolean recoverable;
    /** The debounce applied before attempting recovery, in milliseconds. */
    public final long delayMillis;
    /** The kind the repair attempt reports. */
    public final FailureKind failureKind;

    /**
     * The constructor stores the values without checking them, so a negative delay would be kept
     * as given.
     */
    RecoveryTrigger(boolean recoverable, long delayMillis, FailureKind failureKind) {
        this.recoverable = recoverable;
        this.delayMillis = delayMillis;
        this.failureKind = failureKind;
    }
}
