package app.auth3

/**
 * What the login-type check found for an email: an enterprise sign-in (SAML or OIDC, with the
 * organization and its SSO URL) or the password page.
 */
abstract class LoginTypeResult
