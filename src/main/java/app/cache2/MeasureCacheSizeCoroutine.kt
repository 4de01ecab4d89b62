/*
 * Measures the active cache database in one of three ways. It reports no database, or an empty
 * payload with zero bytes, or the summed size of the database file and its hyphen-suffixed sidecar
 * files.
 */
package app.cache2

import java.io.File
import java.util.concurrent.CancellationException

suspend fun AppCacheManager.measureCacheSize(): CacheSizeMeasurement {
        val target = activeDatabase
            ?: return CacheSizeMeasurement(
                hasActiveDatabase = false,
                totalBytes = 0,
                emptyPayload = false,
                payloadErrorType = null,
            )
        val payloadCheck = try {
            val snapshot = target.database.conversationDao().measureCachePayloadSnapshot()
            CachePayloadCheck(
                snapshot.threads > 0 || snapshot.hasEnvironmentList || snapshot.hasVoiceConversationList ||
                    snapshot.voiceTimelinePages > 0 || snapshot.vmPayloadRows > 0 || snapshot.rawRevisions > 0,
                null,
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // A failed payload query counts as having payload, so the size is still measured and
            // the error's class name goes into the result.
            CachePayloadCheck(true, error::class.java.simpleName)
        }
        if (!payloadCheck.hasPayload) {
            return CacheSizeMeasurement(
                hasActiveDatabase = true,
                totalBytes = 0,
                emptyPayload = true,
                payloadErrorType = payloadCheck.errorType,
            )
        }
        val databaseName = "alnevio_cache_u_" + target.accountHash + ".db"
        // A missing directory makes listFiles return null, which becomes an empty list. Names must
        // equal the database name or start with it plus a hyphen, such as the name followed by
        // -wal.
        val files = File(context.applicationInfo.dataDir, "databases")
            .listFiles()
            .orEmpty()
            .filter { file ->
                file.name == databaseName || file.name.startsWith("$databaseName-")
            }
        // Lengths are summed across the files; a file gone by read time adds 0.
        var base = 0L
        for (file in files) {
            base += file.length()
        }
        return CacheSizeMeasurement(
            hasActiveDatabase = true,
            totalBytes = base,
            emptyPayload = false,
            payloadErrorType = payloadCheck.errorType,
        )
    }
