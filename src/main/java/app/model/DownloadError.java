package app.model;

/**
 * Download errors.
 */
public enum DownloadError {
    /** Integrity verification failure. */
    ChecksumMismatch,
    /** Connectivity unavailable. */
    ConnectivityUnavailable,
    /** Authentication/authorization failure. */
    UnauthorizedOrForbidden,
    /** Target not found. */
    NotFound,
    /** Payload too large. */
    TooLarge,
    /** Download scope changed. */
    ScopeChanged
}
