package app.session2

import app.diagnostics.AppLogger
import com.alnevio.mobile.data.repositories.EnvironmentsResponseDTO
import kotlinx.coroutines.async

private suspend fun environmentCatalog(
    client: OpenAiApiClient,
    maxSize: suspend () -> EnvironmentsResponseDTO,
    offset: Int,
): CloudEnvironmentDirectory = kotlinx.coroutines.coroutineScope {
    val session = client.sessionCoordinator
    val scope = session?.resolveScope(null)
    // Without an enabled scope only the local source is loaded, and its failure propagates instead
    // of being recorded.
    if (scope == null || !scope.enabled) {
        val response = maxSize.invoke()
        val environments = response.data
        val hasMore = response.hasMore
        val localEnvironmentIds = response.data.map { it.environmentId }
        val localOffset = response.data.size
        return@coroutineScope CloudEnvironmentDirectory(
            environments = environments,
            hasMore = hasMore,
            localEnvironmentIds = localEnvironmentIds,
            localOffset = localOffset,
            cloudLoadFailed = false,
            localLoadFailed = false,
        )
    }

    // Both sources load at once; each failure is captured as a Result so one cannot cancel the
    // other.
    val localResponse = async { invokeSafely { maxSize.invoke() } }
    val remoteResponse = async {
        invokeSafely {
            fetchRemoteEnvironments(client, scope, offset)
        }
    }
    val localResult = localResponse.await()
    val remoteResult = remoteResponse.await()
    // Checked after both awaits, so the scope is validated against the state both loads ran under.
    client.sessionCoordinator?.checkScope(scope)
    // Fails only when neither source could be loaded.
    if (localResult.isFailure && remoteResult.isFailure) {
        // The local error is the one rethrown; the remote error is dropped.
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
    CloudEnvironmentDirectory(
        environments = localDirectory?.data.orEmpty().filterNot { it.environmentType == "cloud" } + remoteDirectory.orEmpty(),
        hasMore = localDirectory?.hasMore ?: false,
        localEnvironmentIds = localDirectory?.data.orEmpty().map { it.environmentId },
        localOffset = localDirectory?.data?.size ?: 0,
        cloudLoadFailed = remoteResult.isFailure,
        localLoadFailed = localResult.isFailure,
    )
}

/**
 * Cancellation is rethrown rather than wrapped, so cancelling the scope still stops both loads.
 */
private suspend fun <T> invokeSafely(maxSize: suspend () -> T): Result<T> =
    try {
        Result.success(maxSize())
    } catch (cause: kotlinx.coroutines.CancellationException) {
        throw cause
    } catch (cause: Exception) {
        Result.failure(cause)
    }
