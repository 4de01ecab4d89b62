/*
 * Outcome of an operation, each with a lowercase label used as its string form.
 */
package app.telemetry;

public enum OutcomeStatus {
    SUCCESS("success"),
    FAILED("failed"),
    TIMEOUT("timeout"),
    SKIPPED("skipped");

    public final String label;

    OutcomeStatus(String label) {
        this.label = label;
    }
}
