/*
 * Checked exception with no message; both constructors build the same empty signal.
 */
package app.cytalio;

public final class AbortSignal extends Exception {
    public AbortSignal() {
    }

    public AbortSignal(final int n) {
    }
}
