// Members of ArtifactLoader (app/session3/ArtifactLoader.kt) that no file calls (fetchArtifactFile, loadArtifactResult, loadArtifactPage,
// loadArtifactInContext), over AccountApi calls (fetchDirect, fetchFromCatalog, cachedFile) and an app.account.ArtifactFileResult
// that no file declares; moved here line for line. Stays out of the build.
package app.session3

import app.chat.PagedListMode
import app.chat.loadPagedList
import app.model.ArtifactListKind
import app.model.ArtifactPageQuery
import java.io.Serializable

import app.account.ArtifactFileResult

    suspend fun fetchArtifactFile(
        sourcePath: String,
        displayName: String,
        destination: File,
        mtime: Long?,
        artifactId: String? = null,
        allowsCatalogRecovery: Boolean = false
    ): ArtifactFileResult {
        val sid = currentSession()?.threadId?.trim().takeUnless { it.isNullOrEmpty() }
            ?: throw IllegalStateException("No active session")
        // With a non-blank artifact id on a PREPARED transport, the file goes through the cache
        // and is copied out; every other case fetches straight into the destination.
        if (!artifactId.isNullOrBlank()) {
            val status = currentSession()?.let {
                QbotSupport.resolveTransportPath(it.environmentType, it.rawEnvironmentType)
            }
            if (status == ArtifactStatus.PREPARED) {
                val file = loadArtifactFile(sourcePath, displayName, mtime, artifactId = artifactId,
                    allowsCatalogRecovery = allowsCatalogRecovery)
                withContext(Dispatchers.IO) {
                    // Copy rather than move, so the cached file stays valid for later loads; an
                    // existing destination is overwritten.
                    file.localFile.copyTo(destination, overwrite = true)
                }
                return ArtifactFileResult(destination, file.mimeType)
            }
        }
        // The session is read again here, so a session change between calls can pick a different
        // branch.
        return when (val status = currentSession()?.let {
            QbotSupport.resolveTransportPath(it.environmentType, it.rawEnvironmentType)
        }) {
            ArtifactStatus.PREPARED -> repository.fetchDirect(sid, sourcePath, displayName, destination)
            null -> throw IllegalStateException("Artifacts are not supported for this environment")
            else -> repository.fetchFromCatalog(sid, sourcePath, displayName, mtime, destination)
        }
    }

    suspend fun loadArtifactResult(item: ArtifactListItem): CachedArtifactContent? {
        val request = buildRequest(
            item.path,
            item.displayName,
            item.mtime,
            item.size,
            CachePolicy.ALLOW_STALE_ON_CONNECTIVITY_FAILURE,
            item.artifactID,
            item.allowsCatalogRecovery,
        )
        // Only the cache is consulted; a miss returns null instead of downloading.
        val cached = repository.cachedFile(request) ?: return null
        val content = readArtifactBytes(cached.file, item.displayName)
        return CachedArtifactContent(content, cached.isFresh)
    }

    suspend fun loadArtifactInContext(item: ArtifactListItem, maxBytes: Int): ByteArray {
        val file = loadArtifactFile(item.path, item.displayName, item.mtime, item.size, item.artifactID, item.allowsCatalogRecovery)
        return withContext(Dispatchers.IO) {
            // Reads at most maxBytes; shorter files return all their bytes.
            file.localFile.inputStream().use { it.readNBytes(maxBytes) }
        }
    }


    // Returns null when there is no active session.
    suspend fun loadArtifactPage(query: ArtifactPageQuery, limit: Int): Serializable? {
        val sid = currentSession()?.threadId?.trim().takeUnless { it.isNullOrEmpty() } ?: return null
        return loadPagedList(
            query,
            limit,
            ArtifactListKind,
            PagedListMode.FULL,
            { repository.fetchArtifactPage(sid, query, limit) },
            { currentSession() },
            { page -> page },
            { repository.cachedArtifactPage(sid, query, limit) },
        )
    }
