/*
 * Keeps conversation artifacts and thumbnails on disk in two layouts. One is a per-session area
 * under sessions/, whose JSON session manifest keeps at most 50 sessions. The other is an
 * account-scoped area: downloads are staged in partial/<scope hash>, and commitArtifact moves them
 * into ready/<scope hash>/files under a manifest capped at 100 entries and 1 GiB. Every change
 * loads a Moshi-backed manifest, builds a new entry list and writes it back atomically, and a
 * missing or unreadable session or artifact manifest reads as empty. Scoped writes check their
 * ArtifactCacheLease against the CacheSession snapshot before and after moving files, and access
 * times decide what is evicted in both layouts.
 */
package app.cache2

import app.diagnostics.AppLogger
import app.model.ArtifactCacheLease
import app.model.ArtifactFileRequest
import app.model.ArtifactLocalFile
import app.model.ConversationArtifactContent
import app.model.DownloadError
import com.alnevio.mobile.data.local.ArtifactCacheManifest
import com.alnevio.mobile.data.local.ArtifactEntry
import com.alnevio.mobile.data.local.ArtifactManifest
import com.alnevio.mobile.data.local.ScopedArtifactEntry
import com.alnevio.mobile.data.local.ScopedArtifactManifest
import com.alnevio.mobile.data.local.SessionEntry
import com.alnevio.mobile.data.local.ThumbnailEntry
import com.squareup.moshi.Moshi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * cacheDir is the root of both layouts; with a null scope, isLeaseActive passes every lease, so
 * scoped writes are never cut short by a scope change.
 */
class ArtifactCache(
    @JvmField val cacheDir: File,
    moshi: Moshi,
    val scope: CacheSession?,
    migrateLegacyDir: File
) {
    /**
     * Held by totalSizeBytes and clear, so a size walk and a wipe never interleave with each
     * other.
     */
    @JvmField val lock = Any()

    /**
     * One adapter per manifest kind: the root session list, the per-session artifact and thumbnail
     * manifest, and the per-scope ready manifest.
     */
    private val cacheManifestAdapter = moshi.adapter(ArtifactCacheManifest::class.java)
    private val artifactManifestAdapter = moshi.adapter(ArtifactManifest::class.java)
    private val scopedManifestAdapter = moshi.adapter(ScopedArtifactManifest::class.java)

    init {
        // Comparing absolute paths keeps construction from wiping the live cache when the legacy
        // path and cacheDir name the same folder; runCatching means a failed deletion never fails
        // construction.
        if (migrateLegacyDir.absoluteFile != cacheDir.absoluteFile) {
            runCatching { ArtifactFiles.deleteDirectory(migrateLegacyDir) }
        }
    }

    /**
     * Deletes the ready and partial directories of one account scope (ScopeExistsCoroutine, on the IO dispatcher); true
     * when neither remains.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun deleteAll(scope: String): Boolean =
        withContext(Dispatchers.IO, ScopeExistsCoroutine(this, scope, null) as suspend CoroutineScope.() -> Boolean)

    /** Bytes of every file the cache holds, measured under its lock (the cache size the settings show). */
    fun totalSizeBytes(): Long = synchronized(lock) {
        // Only regular files count, so folders add nothing and an empty or missing cache measures
        // 0.
        cacheDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    /** Deletes everything the cache holds, under its lock; the folder itself stays. */
    fun clear() {
        // listFiles gives null when cacheDir does not exist, in which case nothing is deleted.
        synchronized(lock) { cacheDir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /**
     * A lease is live only while it equals the session's current snapshot; the snapshot is read
     * under the session's own lock.
     */
    fun isLeaseActive(lease: ArtifactCacheLease): Boolean {
        val scope = scope ?: return true
        return synchronized(scope.lock) { scope.snapshot == lease }
    }

    /**
     * A missing file, a read or parse failure, or a JSON null all yield an empty manifest, so
     * first use starts with no sessions.
     */
    fun loadSessionManifest(): ArtifactCacheManifest {
        val file = File(cacheDir, "manifest.json")
        return try {
            cacheManifestAdapter.fromJson(file.readText()) ?: ArtifactCacheManifest()
        } catch (error: Exception) {
            ArtifactCacheManifest()
        }
    }

    /**
     * The root folder is created first because the manifest is written as a file inside it.
     */
    fun saveSessionManifest(manifest: ArtifactCacheManifest) {
        ArtifactFiles.ensureDirectory(cacheDir)
        val file = File(cacheDir, "manifest.json")
        ArtifactFiles.writeAtomically(file, cacheManifestAdapter.toJson(manifest).toByteArray())
    }

    /**
     * URL-safe Base64 without padding turns any session ID into a valid folder name: "ab" maps to
     * sessions/YWI, and an ID that is blank after trimming maps to sessions/default.
     */
    fun sessionDir(sessionID: String): File {
        val encoded = sessionID.trim()
        val component = if (encoded.isEmpty()) "default" else
            Base64.getUrlEncoder().withoutPadding().encodeToString(encoded.toByteArray())
        return File(File(cacheDir, "sessions"), component)
    }

    /** Whether [sessionID]'s artifact manifest lists [sourcePath] (ArtifactExistsCheck, under the lock). */
    fun hasArtifact(sessionID: String, sourcePath: String): Boolean = ArtifactExistsCheck(this, sessionID, sourcePath).check()

    /**
     * Holds both the artifact and the thumbnail lists of one session; any failure to read it
     * yields an empty manifest.
     */
    fun loadArtifactManifest(sessionID: String): ArtifactManifest {
        val file = File(File(sessionDir(sessionID), "artifacts"), "manifest.json")
        return try {
            artifactManifestAdapter.fromJson(file.readText()) ?: ArtifactManifest()
        } catch (error: Exception) {
            ArtifactManifest()
        }
    }

    fun saveArtifactManifest(sessionID: String, manifest: ArtifactManifest) {
        val directory = File(sessionDir(sessionID), "artifacts")
        ArtifactFiles.ensureDirectory(directory)
        val file = File(directory, "manifest.json")
        ArtifactFiles.writeAtomically(file, artifactManifestAdapter.toJson(manifest).toByteArray())
    }

    /**
     * Three outcomes: no file gives an empty manifest, a good file gives the parsed manifest, and
     * an unreadable or null manifest deletes the scope's whole ready folder, files included, and
     * returns null, so callers must treat null as lost state rather than as empty.
     */
    fun loadScopedManifest(lease: ArtifactCacheLease): ScopedArtifactManifest? {
        val dir = readyDir(lease)
        val file = File(dir, "manifest.json")
        if (!file.isFile) return ScopedArtifactManifest()
        return try {
            scopedManifestAdapter.fromJson(file.readText())
                ?: throw IOException("Empty scoped manifest")
        } catch (error: Exception) {
            // Only the first 12 characters of the scope hash reach the log.
            AppLogger.warnCache(error, "Discarding corrupt scoped artifact manifest scope=${lease.getScopeHash().take(12)}")
            ArtifactFiles.deleteDirectory(dir)
            null
        }
    }

    fun saveScopedManifest(lease: ArtifactCacheLease, manifest: ScopedArtifactManifest) {
        val directory = readyDir(lease)
        ArtifactFiles.ensureDirectory(directory)
        val file = File(directory, "manifest.json")
        ArtifactFiles.writeAtomically(file, scopedManifestAdapter.toJson(manifest).toByteArray())
    }

    /**
     * Staging folder of one scope; commitArtifact accepts only files sitting directly inside it.
     */
    fun partialDir(lease: ArtifactCacheLease): File =
        File(File(cacheDir, "partial"), lease.getScopeHash())

    fun readyDir(lease: ArtifactCacheLease): File =
        File(File(cacheDir, "ready"), lease.getScopeHash())

    /**
     * A null manifest means the load already deleted the ready folder, so nothing is left to
     * remove; entries are matched by stored file name, and a failed file delete still lets the
     * manifest be rewritten.
     */
    fun removeScopedEntry(lease: ArtifactCacheLease, entry: ScopedArtifactEntry) {
        val manifest = loadScopedManifest(lease) ?: return
        runCatching { ArtifactFiles.deleteFile(File(File(readyDir(lease), "files"), entry.fileName)) }
        saveScopedManifest(
            lease,
            ScopedArtifactManifest(manifest.entries.filterNot { it.fileName == entry.fileName })
        )
    }

    /**
     * An existing entry always gets a new updatedAt, but lastAccessedAt moves only when
     * wasAccessed is true; a new entry gets now for both.
     */
    fun touchSession(sessionID: String, wasAccessed: Boolean) {
        val manifest = loadSessionManifest()
        val now = System.currentTimeMillis()
        val entries = manifest.sessions.toMutableList()
        val index = entries.indexOfFirst { it.sessionID == sessionID }
        if (index >= 0) {
            val entry = entries[index]
            entries[index] = SessionEntry(
                updatedAt = now,
                lastAccessedAt = if (wasAccessed) now else entry.lastAccessedAt,
                sessionID = sessionID
            )
        } else {
            entries += SessionEntry(sessionID, now, now)
        }
        val trimmedManifest = ArtifactCacheManifest(entries)
        val sorted = trimmedManifest.sessions
            .sortedByDescending { it.lastAccessedAt }
        // Keeps the 50 most recently accessed sessions; with 51, the one with the oldest
        // lastAccessedAt leaves the manifest and its folder is deleted.
        val retained = sorted.take(50)
        val evicted = sorted.drop(50)
        saveSessionManifest(trimmedManifest.let { ArtifactCacheManifest(retained) })
        evicted.forEach { ArtifactFiles.deleteDirectory(sessionDir(it.sessionID)) }
    }

    /**
     * Blank IDs are dropped after trimming; folders are deleted before the manifest entries are
     * removed.
     */
    fun deleteSessions(sessionIDs: Set<String>) {
        val ids = sessionIDs.map(String::trim).filter(String::isNotEmpty).toSet()
        if (ids.isEmpty()) return
        ids.forEach { ArtifactFiles.deleteDirectory(sessionDir(it)) }
        saveSessionManifest(loadSessionManifest().let { manifest ->
            ArtifactCacheManifest(manifest.sessions.filterNot { ids.contains(it.sessionID) })
        })
    }

    /** Clears the last failure recorded on [sessionID]'s entry for [sourcePath] (ReplaceArtifactEntry, under the lock). */
    fun clearLastError(lease: ArtifactCacheLease, sessionID: String, sourcePath: String) =
        ReplaceArtifactEntry(this, lease, sessionID, sourcePath).replace()

    /**
     * Keys are trimmed the same way commitArtifact trims them, so padded input still finds its
     * entry; blank keys or a corrupt manifest give null.
     */
    fun findScopedEntry(
        lease: ArtifactCacheLease,
        sessionID: String,
        sourcePath: String
    ): ScopedArtifactEntry? {
        val session = sessionID.trim()
        val path = sourcePath.trim()
        if (session.isEmpty() || path.isEmpty()) return null
        return loadScopedManifest(lease)?.entries
            ?.firstOrNull { it.sessionID == session && it.sourcePath == path }
    }

    /**
     * A missing file or one whose length differs from the recorded sizeBytes counts as damaged:
     * its entry is dropped and null returned.
     */
    fun openScopedArtifact(
        lease: ArtifactCacheLease,
        entry: ScopedArtifactEntry,
        isSaf: Boolean
    ): ArtifactLocalFile? {
        val file = File(File(readyDir(lease), "files"), entry.fileName)
        if (!file.isFile || file.length() != entry.sizeBytes) {
            removeScopedEntry(lease, entry)
            return null
        }
        // Only the isSaf path refreshes the access time, making the entry the newest in eviction
        // order; otherwise the manifest is left untouched.
        val nextEntry = if (!isSaf) {
            entry
        } else {
            // The manifest is re-read so the promoted entry replaces its match in the current
            // list, found by file name.
            val manifest = loadScopedManifest(lease) ?: return null
            val promoted = entry.copy(
                lastAccessedAtMillis = nextTimestamp(manifest)
            )
            val entries = manifest.entries.map {
                if (it.fileName == entry.fileName) promoted else it
            }
            saveScopedManifest(lease, ScopedArtifactManifest(entries))
            promoted
        }
        return nextEntry.toDescriptor(file)
    }

    fun commitArtifact(
        request: ArtifactFileRequest,
        partialFile: File,
        mimeType: String,
        contentDigest: String?,
        validatedAtMillis: Long,
        artifactID: String?
    ): ArtifactLocalFile {
        // The first lease check happens before any bytes are copied, so a stale request fails
        // cheaply.
        val lease = request.lease
        if (!isLeaseActive(lease)) {
            throw CacheIoException(DownloadError.ScopeChanged, "Artifact cache scope changed")
        }
        // Canonical paths resolve symlinks and "..", so the partial must be a direct child of the
        // live scope's staging folder.
        val partialDirectory = partialDir(lease).canonicalFile
        val source = partialFile.canonicalFile
        if (!source.isFile || source.parentFile != partialDirectory) {
            throw IOException("Artifact partial is outside the active scope")
        }
        val size = source.length()
        // A single artifact over 256 MiB is rejected.
        if (size > 256L * 1024L * 1024L || size > 1024L * 1024L * 1024L) {
            throw CacheIoException(DownloadError.TooLarge, "Artifact exceeds cache size limit")
        }
        val manifest = loadScopedManifest(lease) ?: ScopedArtifactManifest()
        val sessionID = request.sessionID.orEmpty().trim()
        val sourcePath = request.sourcePath.trim()
        if (sessionID.isEmpty() || sourcePath.isEmpty()) {
            throw IOException("Artifact cache key is empty")
        }
        // The length prefixes keep keys apart: session "a" with path "bc" hashes "1:a2:bc", while
        // session "ab" with path "c" hashes "2:ab1:c".
        val cacheKey = ArtifactFiles.fnv1aHex(
            "${sessionID.length}:$sessionID${sourcePath.length}:$sourcePath"
        )
        val filesDirectory = File(readyDir(lease), "files")
        ArtifactFiles.ensureDirectory(filesDirectory)
        val version = request.version
        // Null version parts are skipped, and the random UUID gives each commit a fresh digest, so
        // the new copy is written beside any earlier file for the same key instead of over it.
        val versionDigest = ArtifactFiles.fnv1aHex(
            listOfNotNull(
                version?.kind?.name,
                version?.primaryValue,
                version?.secondaryValue,
                UUID.randomUUID().toString()
            ).joinToString("\u0000")
        )
        val fileName = "$cacheKey-$versionDigest-${
            ArtifactFiles.sanitizeSegment(request.filename)
        }.artifact"
        val readyFile = File(filesDirectory, fileName)
        // The dot-prefixed staging copy sits in the same folder as its target, so the move stays
        // within one directory.
        val stagingFile = File(filesDirectory, ".${fileName}.commit")
        try {
            source.inputStream().use { input ->
                stagingFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            // Opening in append mode leaves the copied bytes intact, and sync flushes them to
            // storage before the move makes them visible.
            FileOutputStream(stagingFile, true).use { it.fd.sync() }
            if (!isLeaseActive(lease)) {
                throw CacheIoException(DownloadError.ScopeChanged, "Artifact cache scope changed")
            }
            ArtifactFiles.atomicMove(stagingFile, readyFile)
            // A scope change during the move removes the just-published file, so no ready file
            // outlives its lease.
            if (!isLeaseActive(lease)) {
                ArtifactFiles.deleteFile(readyFile)
                throw CacheIoException(DownloadError.ScopeChanged, "Artifact cache scope changed")
            }
        } catch (error: Exception) {
            // Any copy, move or lease failure removes the staging copy; the partial source is
            // kept.
            runCatching { ArtifactFiles.deleteFile(stagingFile) }
            throw error
        }

        val previous = manifest.entries.firstOrNull {
            it.sessionID == sessionID && it.sourcePath == sourcePath
        }
        val entry = ScopedArtifactEntry(
            sessionID = sessionID,
            sourcePath = sourcePath,
            filename = request.filename.trim().ifEmpty {
                ArtifactFiles.lastPathSegment(sourcePath)
            },
            mimeType = mimeType,
            fileName = fileName,
            sizeBytes = size,
            contentDigest = contentDigest,
            lastAccessedAtMillis = nextTimestamp(manifest),
            versionKind = version?.kind?.name,
            versionPrimaryValue = version?.primaryValue,
            versionSecondaryValue = version?.secondaryValue,
            validatedAtMillis = validatedAtMillis,
            artifactID = artifactID?.trim()?.takeIf { it.isNotEmpty() }
        )
        // The new entry replaces any earlier one for the same session and path.
        val remaining = manifest.entries
            .filterNot { it.sessionID == sessionID && it.sourcePath == sourcePath }
            .toMutableList()
        remaining += entry

        // Entries are ranked newest access first. For example, 101 entries totalling 900 MB lose
        // exactly the least recently accessed one.
        var totalBytes = remaining.sumOf { it.sizeBytes }
        val retained = remaining.sortedByDescending { it.lastAccessedAtMillis }.toMutableList()
        // Drop entries from the end of the ordering until both the count and byte budgets fit.
        while (retained.size > 100 || totalBytes > 1024L * 1024L * 1024L) {
            totalBytes -= retained.removeAt(retained.lastIndex).sizeBytes
        }
        // If the manifest cannot be written, the new ready file is deleted so no untracked file
        // stays behind.
        try {
            saveScopedManifest(lease, ScopedArtifactManifest(retained))
        } catch (error: Exception) {
            runCatching { ArtifactFiles.deleteFile(readyFile) }
            throw error
        }
        // Files of evicted entries are deleted only after the manifest no longer lists them.
        val retainedFiles = retained.mapTo(HashSet()) { it.fileName }
        remaining.filterNot { retainedFiles.contains(it.fileName) }.forEach { stale ->
            runCatching { ArtifactFiles.deleteFile(File(filesDirectory, stale.fileName)) }
        }
        // The previous entry was filtered out before the eviction pass, so its file is deleted
        // here unless the retained list still names that file.
        previous?.takeIf { old -> retained.none { it.fileName == old.fileName } }?.let { old ->
            runCatching { ArtifactFiles.deleteFile(File(filesDirectory, old.fileName)) }
        }
        // The partial source is removed only once the ready copy and manifest are in place.
        ArtifactFiles.deleteFile(source)
        // If the budget pass dropped the new entry itself, its file was already deleted above and
        // the commit reports TooLarge.
        if (retained.none { it.fileName == entry.fileName }) {
            throw CacheIoException(DownloadError.TooLarge, "Artifact could not fit cache budget")
        }
        return entry.toDescriptor(readyFile)
    }

    /**
     * Names depend only on the source path, so storing the same path again rewrites the same .bin
     * file; any failure is logged, not thrown.
     */
    fun storeArtifact(
        sessionID: String,
        content: ConversationArtifactContent,
        sourceModifiedAtMillis: Long?
    ) {
        val session = sessionID.trim()
        val sourcePath = content.sourcePath.trim()
        if (session.isEmpty() || sourcePath.isEmpty()) return
        val directory = File(sessionDir(session), "artifacts")
        val fileName = "${ArtifactFiles.fnv1aHex(sourcePath)}-${
            ArtifactFiles.sanitizeSegment(ArtifactFiles.lastPathSegment(sourcePath))
        }.bin"
        try {
            ArtifactFiles.ensureDirectory(directory)
            ArtifactFiles.writeAtomically(File(directory, fileName), content.data)
            val manifest = loadArtifactManifest(session)
            val artifacts = manifest.artifacts.toMutableList()
            val now = System.currentTimeMillis()
            val entry = ArtifactEntry(
                sourcePath = sourcePath,
                filename = content.filename.trim().ifEmpty { ArtifactFiles.lastPathSegment(sourcePath) },
                mimeType = content.mimeType,
                fileName = fileName,
                updatedAt = now,
                capturedMtime = sourceModifiedAtMillis
            )
            // When an entry is replaced and its stored name changed, the old file is deleted so it
            // is not left orphaned.
            val index = artifacts.indexOfFirst { it.sourcePath == sourcePath }
            if (index >= 0) {
                val oldName = artifacts[index].fileName
                artifacts[index] = entry
                if (oldName != fileName) {
                    ArtifactFiles.deleteFile(File(directory, oldName))
                }
            } else {
                artifacts += entry
            }
            saveArtifactManifest(session, manifest.copy(artifacts = artifacts))
            // A successful store counts as an access, keeping this session among the 50 retained.
            touchSession(session, wasAccessed = true)
        } catch (error: Exception) {
            AppLogger.warnCache(error, "Failed to store cached artifact session_id=$session")
        }
    }

    /**
     * Thumbnails are keyed by source path and pixel size together; blank keys or a pixelSize of
     * zero or less return null without touching disk.
     */
    fun readThumbnail(
        sessionID: String,
        sourcePath: String,
        sourceModifiedAtMillis: Long?,
        pixelSize: Int
    ): ByteArray? {
        val session = sessionID.trim()
        val path = sourcePath.trim()
        if (session.isEmpty() || path.isEmpty() || pixelSize <= 0) return null
        val manifest = loadArtifactManifest(session)
        val entry = manifest.thumbnails.firstOrNull {
            it.sourcePath == path && it.pixelSize == pixelSize
        } ?: return null
        // A null sourceModifiedAtMillis skips the freshness check; a mismatch removes both the
        // file and the entry and returns null.
        if (sourceModifiedAtMillis != null && entry.capturedMtime != sourceModifiedAtMillis) {
            ArtifactFiles.deleteFile(File(File(sessionDir(session), "thumbnails"), entry.fileName))
            saveArtifactManifest(
                session,
                manifest.copy(
                    thumbnails = manifest.thumbnails.filterNot {
                        it.sourcePath == path && it.pixelSize == pixelSize
                    }
                )
            )
            return null
        }
        val file = File(File(sessionDir(session), "thumbnails"), entry.fileName)
        // A read failure drops only the manifest entry and returns null, so the next store writes
        // a fresh copy.
        val bytes = try {
            file.readBytes()
        } catch (error: Exception) {
            AppLogger.warnCache(error, "Failed to read cached thumbnail session_id=$session")
            saveArtifactManifest(
                session,
                manifest.copy(
                    thumbnails = manifest.thumbnails.filterNot {
                        it.sourcePath == path && it.pixelSize == pixelSize
                    }
                )
            )
            return null
        }
        // Only a successful read counts as an access.
        touchSession(session, wasAccessed = true)
        return bytes
    }

    /**
     * Unlike storeArtifact, failures here propagate to the caller; the pixel size in the name lets
     * several sizes of one source coexist.
     */
    fun storeThumbnail(
        sessionID: String,
        sourcePath: String,
        sourceModifiedAtMillis: Long?,
        pixelSize: Int,
        data: ByteArray
    ) {
        val session = sessionID.trim()
        val path = sourcePath.trim()
        if (session.isEmpty() || path.isEmpty() || pixelSize <= 0) return
        val directory = File(sessionDir(session), "thumbnails")
        val fileName = "${ArtifactFiles.fnv1aHex(path)}-$pixelSize-${
            ArtifactFiles.sanitizeSegment(ArtifactFiles.lastPathSegment(path))
        }.thumb"
        ArtifactFiles.ensureDirectory(directory)
        ArtifactFiles.writeAtomically(File(directory, fileName), data)
        val manifest = loadArtifactManifest(session)
        val thumbnails = manifest.thumbnails.toMutableList()
        val entry = ThumbnailEntry(
            sourcePath = path,
            pixelSize = pixelSize,
            capturedMtime = sourceModifiedAtMillis,
            fileName = fileName,
            updatedAt = System.currentTimeMillis()
        )
        val index = thumbnails.indexOfFirst {
            it.sourcePath == path && it.pixelSize == pixelSize
        }
        if (index >= 0) {
            val oldName = thumbnails[index].fileName
            thumbnails[index] = entry
            if (oldName != fileName) {
                ArtifactFiles.deleteFile(File(directory, oldName))
            }
        } else {
            thumbnails += entry
        }
        saveArtifactManifest(session, manifest.copy(thumbnails = thumbnails))
        touchSession(session, wasAccessed = true)
    }

    /**
     * Returns a time strictly after every stored access, so the newest entry always sorts first:
     * now 1000 with newest 1500 gives 1501, and an empty manifest gives now.
     */
    private fun nextTimestamp(manifest: ScopedArtifactManifest): Long =
        maxOf(System.currentTimeMillis(), (manifest.entries.maxOfOrNull { it.lastAccessedAtMillis } ?: 0L) + 1L)
}
