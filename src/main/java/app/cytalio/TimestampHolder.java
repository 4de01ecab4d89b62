/*
 * A mutable box for one long timestamp that starts at 0.
 */
package app.cytalio;

public final class TimestampHolder {
    public long timestamp;
}
