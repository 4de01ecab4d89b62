package app.session2

/**
 * Outcome of a session request; [InvalidResult] is the one that failed, with its reason.
 */
interface SessionResult
