/*
 * Finds a locally cached file for one attachment of a chat item in a coroutine body that runs
 * through without suspending, returning QbotAttachmentCache.fromFile of the first hit, or null.
 * Lookups run in order: artifact entries keyed by the item's artifact id or a non-file attachment
 * reference, then file entries keyed by a file reference, then alias files named from the item's
 * event ids whose content points at a data file. Each hit has its modification time set to now
 * before it is returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cytalio

import app.artifact.ArtifactRefs
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.features.qbot.QbotItem
import java.io.File
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// Looks up a locally cached copy of an attachment: artifact entries first, then file entries, then message aliases.
internal class CachedAttachmentLoader(
    val item: QbotItem,
    val attachmentIndex: Int,
    val cache: QbotAttachmentCache,
    val sessionId: String, completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    override fun invoke(value: CoroutineScope, continuation: Continuation<Any?>): Any? {
        // Builds a fresh instance through create and runs its body at once with a Unit result.
        return (create(value, continuation) as CachedAttachmentLoader).invokeSuspend(Result.success(Unit))
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        val source = item.source
        // Deleted items skip every lookup and return null.
        if (!item.deleted) {
            val key = attachmentIndex
            val attachmentRef = ArtifactRefs.toRef(AttachmentLookup.find(item, key))
            // The item's own artifact id wins; a looked-up reference is used only when it is not a
            // file reference.
            val artifactRef = ArtifactRefs.artifactId(item)
                ?: attachmentRef?.takeIf { !it.isFile }?.id
            if (artifactRef != null) {
                // The preview entry is checked before the full artifact entry; the first one that
                // is a readable file wins.
                val artifactFile = listOf(
                    cache.entryFile(sessionId, "artifact-preview:$artifactRef"),
                    cache.entryFile(sessionId, "artifact:$artifactRef"),
                ).firstOrNull { it.isFile && it.canRead() }
                if (artifactFile != null) {
                    artifactFile.setLastModified(System.currentTimeMillis())
                    return QbotAttachmentCache.fromFile(cache, artifactFile)
                }
            }
            // Only a file reference is tried here, with the plain file entry checked before the
            // downloaded one.
            val fileRef: String? = attachmentRef?.takeIf { it.isFile }?.id
            if (fileRef != null) {
                val cachedFile = listOf(
                    cache.entryFile(sessionId, "file:$fileRef"),
                    cache.entryFile(sessionId, "downloaded-file:$fileRef"),
                ).firstOrNull { it.isFile && it.canRead() }
                if (cachedFile != null) {
                    cachedFile.setLastModified(System.currentTimeMillis())
                    AppLogger.log(
                        LogLevel.DEBUG,
                        "Nimbus.Cache",
                        "qbot_attachment event=cache_hit source=file",
                        null,
                    )
                    return QbotAttachmentCache.fromFile(cache, cachedFile)
                }
            }
            val attachment = item.summary.attachments.getOrNull(key)
            if (attachment != null) {
                // origin_event_id is tried before event_id, and absent ids are dropped, so with
                // neither there is no alias lookup.
                for (eventIdRef in listOfNotNull(source["origin_event_id"] as String?, source["event_id"] as String?)) {
                    // Key parts are joined by NUL characters: event e1, index 2, name a.png and
                    // size 10 hash the string e1 NUL 2 NUL a.png NUL 10, and the .alias suffix is
                    // added.
                    val aliasFile = File(
                        cache.directory(sessionId),
                        QbotAttachmentCache.hashKey("$eventIdRef\u0000$key\u0000${attachment.name}\u0000${attachment.size}") + ".alias",
                    )
                    if (aliasFile.isFile && aliasFile.length() <= 128L) {
                        val dataName = aliasFile.readText()
                        // The alias must hold exactly 64 lowercase hex characters followed by
                        // .data, so the name has no path separator and resolves inside the alias's
                        // directory; anything else, even with a trailing newline, moves on to the
                        // next event id.
                        if (Pattern.compile("[a-f0-9]{64}\\.data").matcher(dataName).matches()) {
                            val dataFile = File(aliasFile.parentFile, dataName)
                            if (dataFile.isFile && dataFile.canRead()) {
                                dataFile.setLastModified(System.currentTimeMillis())
                                AppLogger.log(
                                    LogLevel.DEBUG,
                                    "Nimbus.Cache",
                                    "qbot_attachment event=cache_hit source=message",
                                    null,
                                )
                                return QbotAttachmentCache.fromFile(cache, dataFile)
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        return CachedAttachmentLoader(item, attachmentIndex, cache, sessionId, completion as Continuation<Any?>)
    }
}
