/*
 * Two outcomes, ended and failed, each carrying its lowercase name as value.
 */
package app.voice4;

public enum SessionOutcome {
    ENDED("ended"),
    FAILED("failed");

    public final String value;

    SessionOutcome(String value) {
        this.value = value;
    }
}
