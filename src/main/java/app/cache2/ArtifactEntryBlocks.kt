package app.cache2

import app.model.ArtifactFileRequest
import app.model.ArtifactLocalFile
import com.alnevio.mobile.data.local.ScopedArtifactManifest
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/*
 * The artifact cache's blocks as ArtifactFileCache runs them: `Block(args).create()` runs the
 * block in the caller's coroutine and returns what it gives.
 */

@Suppress("UNCHECKED_CAST")
private suspend fun <T> runBlock(block: Any): T = coroutineScope { (block as suspend CoroutineScope.() -> T)(this) }

suspend fun ArtifactPartialFileCreator.create(): File = runBlock(this)

suspend fun ArtifactPathLookup.create(): String? = runBlock(this)

suspend fun LookupScopedArtifact.create(): ArtifactLocalFile? = runBlock(this)

suspend fun RemoveScopedArtifact.create() {
    runBlock<Any?>(this)
}

suspend fun WriteArtifactCoroutine.create(): ArtifactLocalFile = runBlock(this)

/**
 * The server confirmed that the cached copy of [artifactID] is current: the entry is marked
 * validated at [nowMillis] and opened. Null when the scope changed, nothing is cached for the
 * request, or the cached copy is another artifact.
 */
class TouchArtifactEntry(
    private val cache: ArtifactCache,
    private val request: ArtifactFileRequest,
    private val nowMillis: Long,
    private val artifactID: String,
) {
    fun create(): ArtifactLocalFile? = synchronized(cache.lock) {
        val lease = request.lease
        if (!cache.isLeaseActive(lease)) return@synchronized null
        val entry = cache.findScopedEntry(lease, request.sessionID ?: return@synchronized null, request.sourcePath)
            ?: return@synchronized null
        if (entry.artifactID != artifactID) return@synchronized null
        val manifest = cache.loadScopedManifest(lease) ?: return@synchronized null
        val validated = entry.copy(validatedAtMillis = nowMillis)
        cache.saveScopedManifest(lease, ScopedArtifactManifest(manifest.entries.map { if (it.fileName == entry.fileName) validated else it }))
        cache.openScopedArtifact(lease, validated, true)
    }
}

/**
 * The entry another request validated while this one waited for the artifact's lock (validated at
 * or after [requestedAtMillis], when this request arrived), opened; null when there is none.
 */
class ValidateArtifactEntry(
    private val cache: ArtifactCache,
    private val request: ArtifactFileRequest,
    private val requestedAtMillis: Long,
) {
    fun create(): ArtifactLocalFile? = synchronized(cache.lock) {
        val lease = request.lease
        if (!cache.isLeaseActive(lease)) return@synchronized null
        val entry = cache.findScopedEntry(lease, request.sessionID ?: return@synchronized null, request.sourcePath)
            ?: return@synchronized null
        if (entry.validatedAtMillis < requestedAtMillis) return@synchronized null
        if (!request.artifactID.isNullOrBlank() && entry.artifactID != request.artifactID) return@synchronized null
        cache.openScopedArtifact(lease, entry, true)
    }
}
