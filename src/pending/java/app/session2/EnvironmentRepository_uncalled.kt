// EnvironmentRepository's writeCachedEnvironments (app/session2/EnvironmentRepository.kt), which no file calls, and
// the database branch of its readCachedEnvironments (taken only without a key-value store, which the graph always
// hands), moved here line for line, out of the build: the write's database branch writes per-environment rows through
// an environment DAO (environmentDao().upsertAll, RemoteEnvironment.toEntity), the read's reads them back
// (environmentDao().listAll, admitLiveRows, LiveRowScope) and the write's key-value branch maps through
// DbUtil.toCacheModel, none of which any file declares (the database keeps the environment list as one JSON row, environment_list_cache).
package app.session2

import app.diagnostics.AppLogger
import app.model.RemoteEnvironment
import java.util.concurrent.CancellationException

private class EnvironmentRepositoryUncalled {
    suspend fun writeCachedEnvironments(
        snapshot: LiveEnvironmentCacheLease?,
        envs: List<RemoteEnvironment>
    ) {
        if (snapshot == null) return
        val writer = keyValueStore
        if (writer != null) {
            // Writing to the key-value store needs its own lease. Without one the write is
            // skipped, and it does not fall back to the database.
            val snapshotLease = snapshot.snapshotLease ?: return
            val payload = environmentsAdapter.toJson(envs.map(DbUtil::toCacheModel))
            writer.storeCached("environments-v1", payload, snapshotLease)
            return
        }
        try {
            cacheProvider.withLiveMutation(snapshot.daoLease) { db.environmentDao().upsertAll(envs.map { it.toEntity() }) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.warnCache(null, "env cache persist failed error_type=${error.javaClass.simpleName}")
        }
    }

    suspend fun readCachedEnvironmentRows(fetchedAtMs: Long): List<RemoteEnvironment>? =
        cacheProvider.withLiveMutation(cacheProvider.activeSession() ?: return null) {
                // Without a key-value store, cached rows come from the database and pass through
                // admitLiveRows, stamped with the same fetchedAtMs as the snapshot.
                admitLiveRows(LiveRowScope.CACHED_ENVIRONMENT, db.environmentDao().listAll(), fetchedAtMs)
                    .map { it.environment }
        }
}
