package app.cytalio

import app.auth3.AppResult
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.RequestSuccess
import app.diagnostics.EncryptedPrefsStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * The members QbotInitializer and PageLoadAndCheck call. A pending initialize request (its JSON
 * body with a uuid, RequestSpec) is kept in the encrypted store under a per-account key ("qbot.initialize.v1"), so a
 * retried initialize finds it; guesses from the callers' names, keys and comments.
 */

/** The account id its keys are scoped by: the lease's user. */
internal val QbotRepository.id: String get() = lease.userId

/** The encrypted preferences the pending initialize requests are kept in (the profile cache's). */
internal val QbotRepository.encryptedStore: EncryptedPrefsStore get() = profiles.encryptedStore

/** The stored value under [key], or null. */
internal fun EncryptedPrefsStore.load(key: String): String? = get(key)

/** Runs [action] while [account]'s lease is the signed-in session; [app.auth3.RequestFailure] when it is not. */
internal suspend fun <T> AuthSessionManager.runForAccount(account: QbotRepository, action: suspend () -> T): AppResult<T> =
    withValidSession(account.lease, action)

/** [read] of [cacheKey] on the IO dispatcher while [key]'s session holds; a changed account cancels. */
internal suspend fun QbotRepository.runInBackground(key: CacheGenerationKey, cacheKey: String, read: (String) -> String?): String? {
    val result = sessions.withValidSession(key) { withContext(Dispatchers.IO) { read(cacheKey) } }
    return (result as? RequestSuccess<String?> ?: throw CancellationException("QBot account changed")).value
}

/**
 * The step that ends a stored request under [cacheKey]: while [key]'s session holds, the stored request is removed and
 * the callback runs; false when the session changed. [handle] is not read.
 */
internal fun QbotRepository.newProfileRequest(key: CacheGenerationKey, cacheKey: String, handle: Any?): suspend (ActionCallback) -> Boolean = { callback ->
    sessions.withValidSession(key) {
        withContext(Dispatchers.IO) { encryptedStore.removeCommit(cacheKey) }
        callback()
        true
    } == RequestSuccess(true)
}

/**
 * The pending initialize request stored under [key] for [connectorId]'s account (QbotInitializer): handed to
 * [onState] and given back; null when none is stored.
 */
internal class QbotInitializerCall(
    private val service: QbotRepository,
    private val connectorId: String,
    private val onState: (Any?) -> Unit,
    private val key: String,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val stored = withContext(Dispatchers.IO) { service.encryptedStore.load(key) }
        onState(stored)
        return stored
    }
}
