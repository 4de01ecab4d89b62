package app.audio;

/**
 * The kind of failure a recovery trigger reports.
 */
public enum FailureKind {

    /**
     * STALL is reported by capture triggers; GRAPH by the other triggers.
     */
    STALL,

    GRAPH,

}
