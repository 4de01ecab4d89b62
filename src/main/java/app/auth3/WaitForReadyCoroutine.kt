package app.auth3

/** Coroutine body that runs the owner's [WebSsoSessionManager.retryPolicy]. */
internal class WaitForReadyCoroutine(
    private val owner: WebSsoSessionManager
) {
    /**
     * Suspends for as long as the owner's retry policy runs.
     */
    suspend fun waitForReady() {
        owner.retryPolicy()
    }
}
