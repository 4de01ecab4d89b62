package app.auth3

/**
 * The pages RouteErrorResolver lets through without a signed-in session: the sign-in pages, the
 * feedback page the sign-in screen opens, and the error page itself.
 */
internal val AllowedRoutes: Set<String> = setOf(
    "auth/login-entry",
    "auth/password",
    "auth/feedback",
    "__alnevio_error_page__",
)
