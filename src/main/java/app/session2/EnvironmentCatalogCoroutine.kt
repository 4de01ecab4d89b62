/*
 * Wraps environment fetches so that failures come back as Result values while cancellation still
 * propagates. It also merges a local environment list with a cloud list. When there is no router,
 * or the router's scope is disabled, only the local fetch runs and its response becomes the
 * catalog directly. Otherwise both fetches run concurrently inside one coroutineScope, and the
 * catalog is built from whichever of them succeeded, flagging the source that was unavailable.
 */
package app.session2

import kotlin.coroutines.cancellation.CancellationException
import app.diagnostics.AppLogger
import com.alnevio.mobile.data.repositories.EnvironmentsResponseDTO
import kotlinx.coroutines.async

/**
 * Runs one environment catalog fetch (an [EnvironmentFetchFunction]) with its failure returned as a failed Result;
 * cancellation still propagates. (Written from its callers: FetchResultWrapper and the ControlSuspendStepE1 frame.)
 */
object EnvironmentCatalogCoroutine {
    /**
     * Keeps only success or the failure cause and discards the fetched value.
     */
    suspend fun fetch(source: EnvironmentFetchFunction): Result<Unit> = invokeSafely(source).map { }

    @JvmStatic
    @JvmName("invokeSafely")
    suspend fun invokeSafely(source: EnvironmentFetchFunction?): Result<Any?> =
        try {
            // A null source fails in checkNotNull with IllegalStateException, which the Exception
            // branch returns as a failure instead of throwing.
            Result.success(checkNotNull(source) { "no catalog fetch" }.invoke())
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            Result.failure(cause)
        }
}

// The catalog merge of this file, beside the wrapper written for its callers.
private suspend fun environmentCatalog(
    client: RemoteGatewayClient,
    maxSize: suspend () -> EnvironmentsResponseDTO,
    offset: Int,
): CloudEnvironmentCatalog = kotlinx.coroutines.coroutineScope {
    val session = client.cloudRouter
    val scope = session?.resolveScope(null)
    // On this path no failure is caught, so an exception from the local fetch propagates to the
    // caller.
    if (scope == null || !scope.enabled) {
        val response = maxSize.invoke()
        val environments = response.data
        val hasMore = response.hasMore
        val localEnvironmentIds = response.data.map { it.id }
        val localOffset = response.data.size
        return@coroutineScope CloudEnvironmentCatalog(
            entries = environments,
            hasMore = hasMore,
            sourceIds = localEnvironmentIds,
            rawCount = localOffset,
            unavailableCloud = false,
            unavailableLocal = false,
        )
    }

    // Both fetches start before either is awaited, so they overlap; invokeSafely keeps a failure
    // in one from cancelling the other through the shared scope.
    val localResponse = async { invokeSafely { maxSize.invoke() } }
    val remoteResponse = async {
        invokeSafely {
            fetchRemoteEnvironments(client, scope, offset)
        }
    }
    val localResult = localResponse.await()
    val remoteResult = remoteResponse.await()
    client.cloudRouter?.checkScope(scope)
    // Fails only when neither source could be loaded.
    if (localResult.isFailure && remoteResult.isFailure) {
        // When both sources fail, the local cause is thrown and the remote cause is dropped.
        throw localResult.exceptionOrNull()!!
    }

    val localDirectory = localResult.getOrNull()
    val remoteDirectory = remoteResult.getOrNull()
    AppLogger.warn(
        "Alnevio.Network",
        buildString {
            append("cloud_environment_directory")
            append(" local_ok=")
            append(localResult.isSuccess)
            append(" cloud_ok=")
            append(remoteResult.isSuccess)
            append(" offset=")
            append(offset)
        },
        null,
    )
    // Local entries of type cloud are dropped, so cloud environments come only from the remote
    // list, while hasMore, sourceIds and rawCount describe the local page alone. For example,
    // local [a, b(cloud)] plus remote [c] gives entries [a, c], sourceIds [a, b] and rawCount 2.
    CloudEnvironmentCatalog(
        entries = localDirectory?.data.orEmpty().filterNot { it.type == "cloud" } + remoteDirectory.orEmpty(),
        hasMore = localDirectory?.hasMore ?: false,
        sourceIds = localDirectory?.data.orEmpty().map { it.id },
        rawCount = localDirectory?.data?.size ?: 0,
        unavailableCloud = remoteResult.isFailure,
        unavailableLocal = localResult.isFailure,
    )
}

/**
 * This has the same contract as EnvironmentCatalogCoroutine.invokeSafely but keeps the lambda's
 * result type.
 */
private suspend fun <T> invokeSafely(maxSize: suspend () -> T): Result<T> =
    try {
        Result.success(maxSize())
    } catch (cause: kotlinx.coroutines.CancellationException) {
        throw cause
    } catch (cause: Exception) {
        Result.failure(cause)
    }
