/*
 * Manages temporary artifact files under rootDir, holding loose entries beside a
 * "scoped/<key>/<random id>" tree. Each scoped allocation first purges entries older than a day,
 * while totalSizeBytes and clear act on the whole root.
 */
package app.cache2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ArtifactTempStore(
    @JvmField val rootDir: File,
) {
    /**
     * Only returns a path; the directory is not created here. A key with a separator or ".." gives
     * null before any purge runs.
     */
    fun allocateScopedDir(key: String): File? {
        val safeKey = ArtifactFiles.safeSegment(key) ?: return null
        cleanStaleTemps()
        return File(File(File(rootDir, "scoped"), safeKey), UUID.randomUUID().toString())
    }

    /**
     * Deletes the scoped directory of one account (AccountScopeCheckLambda, on the IO dispatcher); true when it is gone.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun deleteAll(scope: String): Boolean =
        withContext(Dispatchers.IO, AccountScopeCheckLambda(scope, this, null) as suspend CoroutineScope.() -> Boolean)

    /** Bytes of every temporary file kept for opening artifacts outside the app. */
    fun totalSizeBytes(): Long = rootDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }

    /** Deletes every temporary file and folder; the root stays. */
    fun clear() {
        rootDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun cleanStaleTemps() {
        val now = System.currentTimeMillis()
        try {
            val cutoff = now - STALE_TEMP_MAX_AGE_MS
            val stale = mutableListOf<File>()
            // Candidates are collected first and deleted afterwards, so deletion never runs while
            // the same listing is still being walked.
            rootDir.listFiles()?.forEach { entry ->
                if (entry.name == "scoped" && entry.isDirectory) {
                    // Inside "scoped" only the per-allocation directories are aged; the key
                    // directories above them stay even when empty.
                    entry.listFiles()?.forEach { scope ->
                        scope.listFiles()?.forEach { dir ->
                            if (dir.lastModified() in 1..<cutoff) {
                                stale.add(dir)
                            }
                        }
                    }
                } else if (entry.lastModified() in 1..<cutoff) {
                    stale.add(entry)
                }
            }
            if (stale.isNotEmpty()) {
                for (file in stale) {
                    // Each delete failure is ignored on its own, and the logged count is of
                    // candidates, not of successful deletes.
                    runCatching { file.deleteRecursively() }
                }
                AppLogger.log(
                    LogLevel.INFO,
                    "Acme.Cache",
                    "artifact-temp event=purge_expired count=" + stale.size,
                    null,
                )
            }
        } catch (error: Exception) {
            // Only the exception's class name is logged.
            AppLogger.warnCache(null, "artifact-temp event=purge_failed error_type=" + error.javaClass.simpleName)
        }
    }

    companion object {
        /**
         * 24 hours, which is 86,400,000 ms.
         */
        private const val STALE_TEMP_MAX_AGE_MS = 24L * 60L * 60L * 1000L
    }
}
