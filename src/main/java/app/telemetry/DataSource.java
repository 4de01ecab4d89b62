/*
 * Where loaded data came from, each with a lowercase string label.
 */
package app.telemetry;

public enum DataSource {
    CACHE("cache"),
    NETWORK("network"),
    NONE("none");

    public final String label;

    DataSource(String label) {
        this.label = label;
    }
}
