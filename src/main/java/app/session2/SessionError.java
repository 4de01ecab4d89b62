/*
 * Checked exception that carries only a message string.
 */
package app.session2;

public final class SessionError extends Exception {
    public SessionError(String str) {
        super(str);
    }
}
