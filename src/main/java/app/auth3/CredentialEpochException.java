/*
 * IllegalStateException with one fixed message, for a credential epoch outside the active session.
 */
package app.auth3;

public final class CredentialEpochException extends IllegalStateException {
    public CredentialEpochException() {
        super("Credential epoch no longer belongs to the active auth session");
    }
}
