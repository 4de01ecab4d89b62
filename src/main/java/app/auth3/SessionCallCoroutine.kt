/*
 * Suspends on the owner's httpFetcher to fetch SSO cookies for one credential.
 */
package app.auth3

class SessionCallCoroutine(
    private val owner: WebSsoAuthenticator,
    private val request: WebSsoCredential,
) {
    suspend fun call() = owner.httpFetcher.fetchSsoCookies(request)
}
