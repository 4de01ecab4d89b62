/*
 * Four failure categories, each carrying a lowercase string value equal to its constant name.
 */
package app.auth.model;

public enum FailureCategory {
    TECHNICAL("technical"),
    USER_ACTION("user_action"),
    USER_CANCEL("user_cancel"),
    POLICY("policy");

    public final String value;

    FailureCategory(String value) {
        this.value = value;
    }
}
