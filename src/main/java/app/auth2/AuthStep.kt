package app.auth2

/**
 * The page of the password sign-in screen: the email is entered first, then the password.
 */
enum class AuthStep {
    EMAIL_ENTRY,
    PASSWORD_ENTRY,
}
