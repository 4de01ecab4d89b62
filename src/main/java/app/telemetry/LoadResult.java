/*
 * Outcomes of a data load, each with a lowercase label; deferred load-timeout reports use TIMEOUT.
 */
package app.telemetry;

public enum LoadResult {
    ITEM("item"),
    EMPTY("empty"),
    FAILED("failed"),
    TIMEOUT("timeout");

    public final String label;

    LoadResult(String label) {
        this.label = label;
    }
}
