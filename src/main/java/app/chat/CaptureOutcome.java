/*
 * Four outcomes for a capture result, from dropping a late result to accepting it.
 */
package app.chat;

public enum CaptureOutcome {
    DropLateResult,
    RejectAtImageLimit,
    RetryAfterEmptyCapture,
    Accept,
}
