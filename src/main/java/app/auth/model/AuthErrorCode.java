/*
 * Defines the fixed set of authentication error codes, from network and server failures through
 * captcha, SMS code, SDK and callback problems to a final UNKNOWN, each paired with a lowercase
 * snake_case string.
 */
package app.auth.model;

public enum AuthErrorCode {
    NETWORK_ERROR("network_error"),
    SERVER_ERROR("server_error"),
    BAD_REQUEST("bad_request"),
    UNAUTHORIZED("unauthorized"),
    PARSE_ERROR("parse_error"),
    MISSING_CONFIG("missing_config"),
    LAUNCH_FAILED("launch_failed"),
    NO_CREDENTIAL("no_credential"),
    USER_CANCELLED("user_cancelled"),
    ACCESS_DENIED("access_denied"),
    TIMEOUT("timeout"),
    UNSUPPORTED_ROUTE_RESULT("unsupported_route_result"),
    NOT_ENTERPRISE_EMAIL("not_enterprise_email"),
    INVALID_CREDENTIALS("invalid_credentials"),
    CAPTCHA_CANCELLED("captcha_cancelled"),
    CAPTCHA_REJECTED("captcha_rejected"),
    KEY_FETCH_FAILED("key_fetch_failed"),
    ENCRYPT_FAILED("encrypt_failed"),
    INVALID_PHONE("invalid_phone"),
    TOO_MANY_REQUESTS("too_many_requests"),
    INVALID_CODE("invalid_code"),
    EXPIRED_CODE("expired_code"),
    SDK_ENV_UNAVAILABLE("sdk_env_unavailable"),
    SDK_TOKEN_FAILED("sdk_token_failed"),
    TERMS_UNCHECKED("terms_unchecked"),
    ACCOUNT_BANNED("account_banned"),
    RISK_BLOCKED("risk_blocked"),
    STORAGE_ERROR("storage_error"),
    STATE_MISMATCH("state_mismatch"),
    MISSING_CODE("missing_code"),
    INVALID_CALLBACK("invalid_callback"),
    UNKNOWN("unknown");

    /**
     * The string form of a code; it is stored apart from name(), so renaming a constant leaves
     * this string unchanged unless its constructor argument is edited too.
     */
    public final String value;

    AuthErrorCode(String value) {
        this.value = value;
    }
}
