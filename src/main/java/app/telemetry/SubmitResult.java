/*
 * Possible results of a submission: accepted, retry, rejected, or a dry run.
 */
package app.telemetry;

public enum SubmitResult {
    ACCEPTED,
    RETRY,
    REJECTED,
    DRY_RUN
}
