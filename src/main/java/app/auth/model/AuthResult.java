/*
 * Three outcomes of an authentication attempt, each with a lowercase string.
 */
package app.auth.model;

public enum AuthResult {
    SUCCESS("success"),
    FAILURE("failure"),
    CANCELLED("cancelled");

    /**
     * Unlike the sibling enums, the string is held in label rather than value.
     */
    public final String label;

    AuthResult(String label) {
        this.label = label;
    }
}
