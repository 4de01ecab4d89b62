package app.auth3

/** The web SSO link's retry policy; WebSsoSessionManager holds one per manager. */
internal class LinkRetryPolicy
