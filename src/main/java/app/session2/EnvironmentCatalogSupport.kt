package app.session2

import app.auth3.AuthSessionManager
import app.cache2.AppCacheManager
import app.cache2.UserCacheDaoLease
import com.alnevio.mobile.data.local.AlnevioDatabase
import app.diagnostics.AppLogger
import app.feedback.TransportException
import app.model.RemoteEnvironment
import app.telemetry.TechnicalAttributes
import app.telemetry.TechnicalOperations
import app.telemetry.TelemetryPipeline

/** An analytics event's name, as the environment catalog hands it to the event tracker. */
internal typealias LogEvent = String

/** The environment catalog's cached snapshot: the live cache lease of the account it was read for. */
internal typealias PendingChange = LiveEnvironmentCacheLease

/** The signed-in user's id, or null when nobody is signed in. */
internal fun AuthSessionManager.currentUserId(): String? = currentSession?.user?.id

/**
 * What a catalog read or refresh was started under: the catalog's generation, the account it was
 * for and the cached snapshot's lease, if one belongs to that account.
 */
data class CatalogRequest(
    val generation: Long,
    val account: String,
    val pendingChange: LiveEnvironmentCacheLease?,
)

/** The environments read back from the catalog cache, and when they were read. */
data class WorkspaceCacheSnapshot(
    val environments: List<RemoteEnvironment>,
    val sessions: List<Any>,
    val fetchedAtEpochMs: Long,
)

/**
 * Runs one catalog page request ([offset] is its first item) and once more when the first try fails on the transport
 * (a dropped or timed-out connection); other failures, and cancellation, pass through.
 */
internal suspend fun <T> RemoteGatewayClient.withRetry(offset: Int, block: suspend () -> T): T =
    try {
        block()
    } catch (error: TransportException) {
        AppLogger.info("Alnevio.Network", "environment_page retry offset=$offset error_type=${error.javaClass.simpleName}", null)
        block()
    }

/**
 * Runs [block] as the technical operation [operation] with the id [requestId]: the span succeeds with [attributes] and
 * fails with the block's error, which is rethrown. With the pipeline not ready the block just runs.
 */
internal suspend fun <T> TelemetryPipeline.trace(
    operation: String,
    requestId: String,
    attributes: () -> Map<String, String>,
    block: suspend () -> T,
): T {
    val span = TechnicalOperations.start(this, operation, requestId)
    val result = try {
        block()
    } catch (error: Throwable) {
        span?.failWithError(error)
        throw error
    }
    span?.succeed { payload ->
        attributes().forEach { (key, value) -> (payload as TechnicalAttributes).putString(key, value) }
    }
    return result
}

/** The open account database, as a cache mutation under a live lease sees it. */
internal class LiveMutation(val db: AlnevioDatabase)

/**
 * Runs [block] on the open account database while [lease] is still its lease, under the cache's lock, so the database
 * is not closed or switched under it; null when no database is open or the lease is stale.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> AppCacheManager.withLiveMutation(lease: UserCacheDaoLease, block: suspend LiveMutation.() -> T): T? =
    runLeasedOnSession(lease) { LiveMutation(it).block() } as T?

/**
 * The signed-in user's source as the desktop session source reads it: the graph's delegate of
 * AuthSessionManager (key 9), whose combined state PreferencesInitializer's kind 16 reads.
 */
typealias CurrentUserProvider = dagger.internal.DelegateFactory<Any>
