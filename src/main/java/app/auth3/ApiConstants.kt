package app.auth3

/**
 * Constants of the sign-in API. [CLIENT_ID] is the OAuth client id that the SSO login URLs carry;
 * it is the same placeholder the password sign-in request sends.
 */
object ApiConstants {
    const val CLIENT_ID = "CLIENT_ID_PLACEHOLDER"
}
