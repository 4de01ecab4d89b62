package app.auth

/**
 * Supplies the signed-in user to the artifact cache session; the session keeps it but reads no
 * member of it.
 */
interface CurrentUserProvider
