package app.cytalio

import app.auth3.AppResult
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.SessionState
import app.feedback.ApiClient
import kotlinx.coroutines.flow.StateFlow

// The names the qbot profile repository reads the sign-in session and the API's server under; each is the built
// member that holds the same value.

/** The sign-in state as it changes. */
val AuthSessionManager.authState: StateFlow<SessionState>
    get() = stateView

/** The signed-in account's key, or null when signed out or when [token] names another account. */
suspend fun AuthSessionManager.awaitAuth(token: String?): CacheGenerationKey? = findSessionForToken(token)

/** The signed-in account's key right now, without waiting on a sign-in change. */
fun AuthSessionManager.currentAuth(): CacheGenerationKey? = getSessionSnapshot()

/** Runs [block] only while [auth] is still the signed-in account. */
suspend fun <T> AuthSessionManager.runForAuth(auth: CacheGenerationKey, block: suspend () -> T): AppResult<T> =
    withValidSession(auth, block)

/** The account whose cached rows a key owns. */
val CacheGenerationKey.ownerKey: String
    get() = userId

fun CacheGenerationKey.isSameAccount(other: CacheGenerationKey): Boolean = matches(other)

/** The server the client talks to now. */
fun ApiClient.currentBaseUrl(): String = baseUrlProvider()
