package app.auth3

/** The web SSO link's retry policy; WebSsoSessionManager holds one per manager. */
internal class LinkRetryPolicy {
    /** Waits until a link may be tried again; no file shows a wait, so it returns at once (a guess). */
    suspend operator fun invoke() = Unit
}
