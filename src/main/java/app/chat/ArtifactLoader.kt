/*
 * Loads a viewer item's file through the artifact cache and stops with a CancellationException
 * once the shared closed flag is set. Every suspending step is wrapped in awaitLoaded checks, so a
 * close during any step ends the load at the next check. resolveFile asks the cache for a
 * displayable copy. resolveWithFallback resolves the item through the source, reports it, and
 * fetches it through the cache, with cache.retry taking over if resolution throws. buildRequest
 * builds every cache request, and readCancelable ties an Android CancellationSignal to the closed
 * flag.
 */
package app.chat

import app.chat.ui.ArtifactSource
import app.chat.ui.ArtifactViewerItem
import app.model.ArtifactCacheLease
import app.model.ArtifactStatus
import app.model.ArtifactFileRequest
import app.model.ArtifactKeyType
import app.model.ArtifactLocalFile
import app.model.ArtifactVersionToken
import app.model.CachePolicy
import app.session2.ArtifactFileCache
import app.session2.PartialDownload
import android.os.CancellationSignal
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal class ArtifactLoader(
    private val item: ArtifactViewerItem,
    val source: ArtifactSource,
    private val cacheOwner: ArtifactCacheLease?,
    private val cache: ArtifactFileCache,
) {
    /**
     * readCancelable's cancel listener sets this to true; from then on every awaitLoaded call
     * throws.
     */
    @JvmField val closed = AtomicBoolean(false)

    suspend fun awaitLoaded() {
        if (closed.get()) {
            throw CancellationException("Artifact viewer closed")
        }
        // The source's loader runs on every check, and the second closed check catches a close
        // that happened while it suspended.
        source.loader()
        if (closed.get()) {
            throw CancellationException("Artifact viewer closed")
        }
    }
    /** The closed check around one step of a file's export (FileExportCoroutine.exportFile): as [awaitLoaded]. */
    suspend fun handshake() = awaitLoaded()

    suspend fun resolveFile(): ArtifactLocalFile? {
        awaitLoaded()
        // Sources that require network get no cached copy here, so the caller gets null.
        if (source.requireNetwork) {
            return null
        }
        val file = cache.displayCachedArtifact(request = buildRequest(item))?.file
        awaitLoaded()
        return file
    }

    suspend fun resolveWithFallback(onResolved: (ArtifactViewerItem) -> Unit): ArtifactLocalFile? {
        awaitLoaded()
        val resolved = try {
            // A null from the resolver keeps the original item.
            source.resolver() ?: item
        } catch (error: Exception) {
            // Resolution failed: let the cache handle the original item's request.
            return cache.retry(request = buildRequest(item), err = error).also {
                awaitLoaded()
            }
        }
        awaitLoaded()
        // The reported item keeps the original id, whatever id the resolver returned.
        onResolved(resolved.copy(id = item.id))
        return cache.getArtifact(
            request = buildRequest(resolved),
            stream = artifactFetchBlock(),
        ).also {
            awaitLoaded()
        }
    }

    /**
     * Resolves the file as [resolveWithFallback] does, closed once [signal] is cancelled; the resolved viewer item is
     * kept in [reference] (CancelableFetchContinuation runs it).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun readCancelable(signal: CancellationSignal, reference: AtomicReference<*>): ArtifactLocalFile? {
        // Cancelling only sets the flag; the running step finishes, and the next awaitLoaded
        // throws.
        signal.setOnCancelListener { closed.set(true) }
        // The unchecked cast lets the untyped reference hold the resolved item.
        return resolveWithFallback { (reference as AtomicReference<Any?>).set(it) }
    }

    fun buildRequest(viewerItem: ArtifactViewerItem): ArtifactFileRequest {
        // A missing lease owner is thrown as CancellationException, like a closed viewer.
        val owner = cacheOwner ?: throw CancellationException("No artifact cache owner")
        // sourcePath comes from the loader's own source and item, so a resolved item changes only
        // filename and version. For example, deliveredAtMillis 1234.9 with size 50 gives version
        // values "1234" and "50". A null size leaves the second value null, and a null timestamp
        // gives no version.
        return ArtifactFileRequest(
            lease = owner,
            sessionID = "qbot-artifacts",
            sourcePath = source.sessionId ?: item.id,
            filename = viewerItem.name,
            version = viewerItem.deliveredAtMillis?.let { timestamp ->
                ArtifactVersionToken(
                    kind = ArtifactKeyType.MTIME_AND_SIZE,
                    primaryValue = timestamp.toLong().toString(),
                    secondaryValue = viewerItem.size?.toString(),
                )
            },
            artifactID = null,
            requestSource = ArtifactStatus.CLOUD_PATH_PRESIGN,
            cachePolicy = if (source.requireNetwork) {
                // Network-requiring sources never accept stale data; the others may use a stale
                // copy when connectivity fails.
                CachePolicy.REQUIRE_NETWORK
            } else {
                CachePolicy.ALLOW_STALE_ON_CONNECTIVITY_FAILURE
            },
            allowsCatalogRecovery = false,
        )
    }

    /**
     * The fetch block re-checks loading and closure around the source's fill of the cache's partial file.
     */
    private fun artifactFetchBlock(): suspend (ArtifactFileRequest, File, String?) -> PartialDownload = { _, file, _ ->
        awaitLoaded()
        val mimeType = source.resolveMimeType(file)
        awaitLoaded()
        PartialDownload(file, mimeType, null)
    }
}
