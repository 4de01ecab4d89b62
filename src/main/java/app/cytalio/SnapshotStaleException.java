/*
 * Checked exception carrying one fixed message and no cause.
 */
package app.cytalio;

public final class SnapshotStaleException extends Exception {
    public SnapshotStaleException() {
        super("QBot snapshot predates reclaimed versions");
    }
}
