package app.model;

/**
 * Access mode for an artifact.
 */
public enum AccessMode {
    /** Internal access. */
    INTERNAL,
    /** Opened externally. */
    EXTERNAL_OPEN,
    /** Restricted access. */
    RESTRICTED,
    /** Access disabled. */
    DISABLED
}
