package app.session2

import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs one environment catalog fetch (an [EnvironmentFetchFunction]) with its failure returned as a failed Result;
 * cancellation still propagates. (Written from its callers: FetchResultWrapper and the ControlSuspendStepE1 frame.)
 */
object EnvironmentCatalogCoroutine {
    suspend fun fetch(source: EnvironmentFetchFunction): Result<Unit> = invokeSafely(source).map { }

    @JvmStatic
    @JvmName("invokeSafely")
    suspend fun invokeSafely(source: EnvironmentFetchFunction?): Result<Any?> =
        try {
            Result.success(checkNotNull(source) { "no catalog fetch" }.invoke())
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            Result.failure(cause)
        }
}
