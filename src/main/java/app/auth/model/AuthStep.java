/*
 * Names ten authentication steps, from the login-type check through session persistence, each with
 * a lowercase string value matching its constant name.
 */
package app.auth.model;

public enum AuthStep {
    LOGIN_TYPE_CHECK("login_type_check"),
    EXTERNAL_AUTHORIZE("external_authorize"),
    OAUTH_CALLBACK_PARSE("oauth_callback_parse"),
    PASSWORD_AUTH("password_auth"),
    SMS_CODE_REQUEST("sms_code_request"),
    SMS_CODE_VERIFY("sms_code_verify"),
    ONE_CLICK_TOKEN_ACQUIRE("one_click_token_acquire"),
    ALNEVIO_TOKEN_EXCHANGE("alnevio_token_exchange"),
    USER_INFO_FETCH("user_info_fetch"),
    SESSION_PERSIST("session_persist");

    public final String value;

    AuthStep(String value) {
        this.value = value;
    }
}
