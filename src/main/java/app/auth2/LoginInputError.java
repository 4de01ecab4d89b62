/*
 * Validation errors for the login form: missing email, malformed email, missing password.
 */
package app.auth2;

public enum LoginInputError {
    EMAIL_REQUIRED,
    EMAIL_INVALID,
    PASSWORD_REQUIRED
}
