/*
 * Serves artifact files from a local disk cache and downloads through a caller-supplied stream
 * function only when no fresh or revalidated entry exists. getArtifact does a lock-free fresh
 * lookup, then takes a per-key Mutex so concurrent callers for one key wait for a single
 * validation or download, then calls fetchArtifact. fetchArtifact tries a download that may reuse
 * a cached file, then a plain one. Each attempt gets a new partial file, which is deleted on reuse
 * or failure. classifyFailure maps errors, and retry or serveStale may return a stale entry only
 * for requests without an artifactID whose policy allows it.
 */
package app.session2

import app.cache2.ArtifactCache
import app.cache2.ArtifactPartialFileCreator
import app.cache2.ArtifactPathLookup
import app.cache2.CacheIoException
import app.cache2.FreshEntryLookup
import app.cache2.LookupScopedArtifact
import app.cache2.RemoveScopedArtifact
import app.cache2.StaleAwareEntryLookup
import app.cache2.TouchArtifactEntry
import app.cache2.ValidateArtifactEntry
import app.cache2.WriteArtifactCoroutine
import app.cache2.create
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import app.model.ArtifactCachedFile
import app.model.ArtifactFileRequest
import app.model.ArtifactLocalFile
import app.model.CachePolicy
import app.model.DownloadError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap

/*
 Resolves generation-scoped artifact files: checks the fresh cache, streams downloads into partial files,
 commits them to the disk cache, and falls back to stale entries on connectivity failures.
*/
class ArtifactFileCache(private val artifactDiskCache: ArtifactCache, private val isOnline: () -> Boolean) {
    // One lock per artifact so concurrent requests join a single validation/download.
    private val inFlightLocks = ConcurrentHashMap<ArtifactFlightKey, Mutex>()

    /**
     * Returns the committed entry, the touched existing entry on reuse, or null when reuse cannot
     * be applied; any throwable, including from the cache steps, ends in retry.
     */
    suspend fun streamArtifact(request: ArtifactFileRequest, begin: String?, stream: suspend (ArtifactFileRequest, File, String?) -> PartialDownload): ArtifactLocalFile? {
        // Declared outside try so the catch block can delete the partial file if it was created
        // before the failure.
        var partial: File? = null
        return try {
            partial = withContext(Dispatchers.IO) { ArtifactPartialFileCreator(artifactDiskCache, request).create() }
            AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "artifact_file_cache result=stream_start scope=${request.lease.getScopeHash().take(12)} source=${request.requestSource.name} has_receipt=${begin != null}")
            val resp = stream(request, partial!!, begin)
            // A response that invalidates the requested version makes the touch or write use
            // request.withoutVersion() instead.
            val checked = if (resp.invalidatesRequestedVersion) request.withoutVersion() else request
            if (resp.reusesCachedFile) {
                partial!!.delete()
                // With a null artifactID nothing is touched and null is returned, which makes
                // fetchArtifact start a second attempt without begin.
                val resolved = resp.artifactID?.let { id -> withContext(Dispatchers.IO) { TouchArtifactEntry(artifactDiskCache, checked, System.currentTimeMillis(), id).create() } }
                AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "artifact_file_cache result=receipt_reused scope=${request.lease.getScopeHash().take(12)} applied=${resolved != null}")
                return resolved
            }
            // Commits resp.file, which need not be the partial file, along with its MIME type,
            // digest, the current time and artifactID.
            val cached = withContext(Dispatchers.IO) { WriteArtifactCoroutine(artifactDiskCache, checked, resp.file, resp.mimeType, resp.contentDigest, System.currentTimeMillis(), resp.artifactID).create() }
            AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "artifact_file_cache result=commit scope=${request.lease.getScopeHash().take(12)} bytes=${cached.localFile.length()}")
            cached
        } catch (err: Throwable) {
            // runCatching keeps a failed delete from replacing err, which retry still has to
            // classify.
            partial?.let { runCatching { it.delete() } }
            // retry returns a stale entry or throws, never null, so a failed attempt does not
            // trigger fetchArtifact's second attempt.
            retry(request, err)
        }
    }

    suspend fun getArtifact(request: ArtifactFileRequest, stream: suspend (ArtifactFileRequest, File, String?) -> PartialDownload): ArtifactLocalFile? {
        // Fast cached hit check
        val hit = withContext(Dispatchers.IO) { FreshEntryLookup(artifactDiskCache, request).lookup() }
        // Checked without the lock so a fresh hit never waits behind a download for the same key.
        if (hit != null) {
            AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "artifact_file_cache result=hit scope=${request.lease.getScopeHash().take(12)} stale=false")
            return hit
        }

        // Taken before the lock is acquired, so validation uses the request time, not the time the
        // lock was granted.
        val now = System.currentTimeMillis()
        // A null sessionID and an empty one map to the same key because of orEmpty.
        val keyObj = ArtifactFlightKey(request.lease.getScopeHash(), request.lease.getGeneration(), request.sessionID.orEmpty(), request.sourcePath)
        // getOrPut on a ConcurrentMap uses putIfAbsent, so racing callers end up sharing one
        // Mutex.
        val gate = inFlightLocks.getOrPut(keyObj) { Mutex() }
        gate.withLock {
            // A caller that waited here finds the entry the previous holder just committed and
            // returns without downloading.
            withContext(Dispatchers.IO) { FreshEntryLookup(artifactDiskCache, request).lookup() }?.let { return it }
            withContext(Dispatchers.IO) { ValidateArtifactEntry(artifactDiskCache, request, now).create() }?.let {
                AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "artifact_file_cache result=joined_validation scope=${request.lease.getScopeHash().take(12)}")
                return it
            }
            // Runs while the lock is held, so downloads and commits for one key never overlap.
            return fetchArtifact(request, stream)
        }
    }

    suspend fun fetchArtifact(request: ArtifactFileRequest, stream: suspend (ArtifactFileRequest, File, String?) -> PartialDownload): ArtifactLocalFile {
        // Offline, no download is attempted; serveStale returns a stale entry or throws
        // CacheIoException with ConnectivityUnavailable.
        if (!isOnline()) {
            AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "artifact_file_cache result=offline scope=${request.lease.getScopeHash().take(12)}")
            return serveStale(request, DownloadError.ConnectivityUnavailable)
        }
        val reuseID = withContext(Dispatchers.IO) { ArtifactPathLookup(artifactDiskCache, request).create() }
        // If the retry without begin also returns null, checkNotNull throws IllegalStateException.
        return streamArtifact(request, reuseID, stream) ?: checkNotNull(streamArtifact(request, null, stream))
    }

    /**
     * Returns the entry whether fresh or stale, with no lock and no download; isFresh tells which.
     */
    suspend fun displayCachedArtifact(request: ArtifactFileRequest): ArtifactCachedFile? {
        val cached = withContext(Dispatchers.IO) { StaleAwareEntryLookup(artifactDiskCache, request).lookup() }
        AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "artifact_file_cache result=display_cache scope=${request.lease.getScopeHash().take(12)} present=${cached != null} fresh=${cached?.isFresh == true}")
        return cached
    }

    /**
     * classifyFailure rethrows causes it cannot map, so not every exception thrown here is a
     * CacheIoException.
     */
    suspend fun retry(request: ArtifactFileRequest, err: Throwable): ArtifactLocalFile {
        val classified = classifyFailure(err)
        AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "artifact_file_cache result=failed scope=${request.lease.getScopeHash().take(12)} error_type=${classified.failure.name}")
        if (classified.failure == DownloadError.NotFound) {
            withContext(Dispatchers.IO) { RemoveScopedArtifact(artifactDiskCache, request.lease, request.sessionID, request.sourcePath).create() }
        }
        // Stale fallback needs a null or blank artifactID, ALLOW_STALE_ON_CONNECTIVITY_FAILURE and
        // a connectivity failure; a 403 under that policy is still thrown.
        if (!request.artifactID.isNullOrBlank() || request.cachePolicy != CachePolicy.ALLOW_STALE_ON_CONNECTIVITY_FAILURE || classified.failure != DownloadError.ConnectivityUnavailable) throw classified
        val stale = withContext(Dispatchers.IO) { LookupScopedArtifact(artifactDiskCache, request.lease, request.sessionID, request.sourcePath).create() } ?: throw classified
        return stale.markStale()
    }

    /**
     * Uses the same three conditions as retry but removes nothing; otherwise a new
     * CacheIoException carries reason.
     */
    suspend fun serveStale(request: ArtifactFileRequest, reason: DownloadError): ArtifactLocalFile {
        if (request.artifactID.isNullOrBlank() && request.cachePolicy == CachePolicy.ALLOW_STALE_ON_CONNECTIVITY_FAILURE && reason == DownloadError.ConnectivityUnavailable) {
            val stale = withContext(Dispatchers.IO) { LookupScopedArtifact(artifactDiskCache, request.lease, request.sessionID, request.sourcePath).create() }
            if (stale != null) return stale.markStale()
        }
        throw CacheIoException(reason, "Artifact is unavailable")
    }

    // The names the continuation frames (app.session2) re-enter: the frames keep the same locals as
    // the members above, which they stand for.

    /** [getArtifact] (its frame keeps the request, the stream, the flight's lock and the time). */
    suspend fun saveArtifact(request: ArtifactFileRequest?, stream: (suspend (ArtifactFileRequest, File, String?) -> PartialDownload)?): ArtifactLocalFile? =
        getArtifact(requireNotNull(request), requireNotNull(stream))

    /** [fetchArtifact] (its frame keeps the cache, the request and the stream). */
    suspend fun parseArtifact(request: ArtifactFileRequest?, stream: (suspend (ArtifactFileRequest, File, String?) -> PartialDownload)?): ArtifactLocalFile =
        fetchArtifact(requireNotNull(request), requireNotNull(stream))

    /** [displayCachedArtifact]. */
    suspend fun showCached(request: ArtifactFileRequest?): ArtifactCachedFile? = displayCachedArtifact(requireNotNull(request))

    /** [retry] after a failure that invalidated the cached artifact. */
    suspend fun handleInvalidatedArtifact(request: ArtifactFileRequest?, error: Throwable?): ArtifactLocalFile =
        retry(requireNotNull(request), requireNotNull(error))

    /** [serveStale] for a download refused with [reason]. */
    suspend fun rejectIndex(request: ArtifactFileRequest?, reason: DownloadError?): ArtifactLocalFile =
        serveStale(requireNotNull(request), requireNotNull(reason))

    companion object {
        fun classifyFailure(cause: Throwable): CacheIoException {
            if (cause is CacheIoException) return cause
            // Unwraps recursively: a TransportException wrapping SocketTimeoutException yields
            // ConnectivityUnavailable.
            if (cause is TransportException) return classifyFailure(cause.wrapped)
            val failure = when {
                // Only 401, 403 and 404 are mapped; a 500 rethrows the UnexpectedStatusException
                // itself.
                cause is UnexpectedStatusException -> when (cause.code) {
                    401, 403 -> DownloadError.UnauthorizedOrForbidden
                    404 -> DownloadError.NotFound
                    else -> throw cause
                }
                // Compared with == against these instances, so only those exact objects match.
                cause == InvalidGatewayHeadersError.INSTANCE || cause == Unauthenticated.INSTANCE || cause == SessionNotOwned.INSTANCE -> DownloadError.UnauthorizedOrForbidden
                cause == SessionNotFound.INSTANCE || cause == ArtifactNotFound -> DownloadError.NotFound
                cause is ArtifactDownloadFailedException -> when (cause.code) {
                    401, 403 -> DownloadError.UnauthorizedOrForbidden
                    404 -> DownloadError.NotFound
                    else -> throw cause
                }
                cause is ArtifactTooLargeException -> DownloadError.TooLarge
                // ConnectException and NoRouteToHostException are subclasses of SocketException;
                // SocketTimeoutException and UnknownHostException are not.
                cause == EnvironmentOfflineException.INSTANCE || cause is CloudSandboxNotReadyException || cause is SocketTimeoutException || cause is UnknownHostException || cause is ConnectException || cause is NoRouteToHostException || cause is SocketException -> DownloadError.ConnectivityUnavailable
                else -> throw cause
            }
            // The message carries the enum name, for example "Artifact load failed: NotFound".
            return CacheIoException(failure, "Artifact load failed: ${failure.name}")
        }
    }
}
