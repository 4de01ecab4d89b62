/*
 * Why a session ended, with each constant paired with a lowercase snake_case code.
 */
package app.auth3;

public enum SessionEndReason {
    USER_REQUESTED("user_requested"),
    REFRESH_RETURNED_NO_SESSION("refresh_no_session"),
    REFRESH_TOKEN_EXPIRED("refresh_token_expired"),
    EXPIRED_SESSION_REFRESH_FAILED("expired_session_refresh_failed"),
    REFRESH_CREDENTIAL_COMMIT_FAILED("credential_commit_failed");

    /**
     * The code differs from the constant name, e.g. REFRESH_CREDENTIAL_COMMIT_FAILED maps to
     * credential_commit_failed.
     */
    public final String value;

    SessionEndReason(String str) {
        this.value = str;
    }
}
