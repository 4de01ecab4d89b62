/*
 * Wraps one prepareWebSession call in a Result, turning any Exception into a failure but
 * rethrowing CancellationException so coroutine cancellation still propagates.
 */
package app.auth3

import java.util.concurrent.CancellationException

class RunCatchingCoroutine(
    private val owner: WebSsoAuthenticator,
    private val options: WebSsoRequestKey,
    private val request: WebSsoCredential,
    private val key: String,
) {
    suspend fun call(): Result<Any?> =
        try {
            Result.success(owner.prepareWebSession(options, request, key))
        } catch (ex: CancellationException) {
            throw ex
        } catch (error: Exception) {
            Result.failure(error)
        }
}
