/*
 * Rebuilds a payload whose strings may be references to chunked content. A JSON manifest maps each
 * reference to a field index, chunk count, character count and SHA-256 hex digest, and it is fully
 * validated first. The payload tree is then walked recursively: maps and lists are rebuilt,
 * strings listed in the manifest are replaced by text assembled from readChunk calls, and other
 * values are kept. Memory is reserved against the running character total and progress is reported
 * before each new field is read.
 */
package app.session2

import app.diagnostics.AppLogger
import app.message.cache.MemoryLimits
import com.squareup.moshi.Moshi
import java.io.IOException
import java.security.MessageDigest
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal class LegacyContentRestorer(
    private val moshi: Moshi,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun restoreLegacyContent(
        payload: Map<String, Any?>,
        revision: String,
        manifestJson: String,
        sid: String,
        readChunk: suspend (Int, Int) -> String?,
        limits: MemoryLimits,
        progress: (Long) -> Unit
    ): Map<String, Any?> {
        val manifest = moshi.adapter(Any::class.java).fromJson(manifestJson) as? Map<*, *>
            ?: throw IOException("Invalid legacy content manifest")
        val fields = linkedMapOf<String, FieldDescriptor>()
        manifest.forEach { (key, value) ->
            val reference = key as? String ?: throw IOException("Invalid legacy content reference")
            val descriptor = value as? Map<*, *> ?: throw IOException("Invalid legacy content field")
            // Each number must be a non-negative whole value, so 1.5 or -1 makes toLegacyLong
            // throw.
            val index = toLegacyLong(descriptor["field"])
            val chunks = toLegacyLong(descriptor["chunks"])
            val characters = toLegacyLong(descriptor["characters"])
            val digest = descriptor["digest"] as? String ?: throw IOException("Missing legacy content digest")
            // For 16384 characters, at most 4 chunks are allowed, and at least 2 are needed
            // because each chunk holds at most 8193. Nonzero characters need nonzero chunks, and
            // the digest must be 64 lowercase hex characters.
            val valid = index <= Int.MAX_VALUE &&
                chunks <= Int.MAX_VALUE &&
                chunks <= characters / 8192 + 2 &&
                characters <= 8193L * chunks &&
                (characters <= 0 || chunks != 0L) &&
                Pattern.compile("[a-f0-9]{64}").matcher(digest).matches()
            if (!valid) throw IOException("Invalid legacy content metadata")
            fields[reference] = FieldDescriptor(
                characters = characters,
                index = index.toInt(),
                chunks = chunks.toInt(),
                digest = digest
            )
        }
        val expanded = mutableMapOf<String, String>()
        var charactersRead = 0L
        suspend fun readString(value: Any?): Any? = when (value) {
            is String -> {
                val field = fields[value]
                if (field == null) {
                    // A string shaped like a reference for this revision but absent from the
                    // manifest fails. Any other unknown string is kept as is.
                    if (value.startsWith("[alnevio-content:$revision:") && value.endsWith("]")) {
                        throw IOException("Legacy content reference missing from manifest")
                    }
                    value
                } else {
                    // Repeat references reuse cached text and skip reading, reserving and
                    // progress.
                    expanded[value]?.let { return it }
                    // Guards the running sum against Long overflow before reserveForEntries
                    // receives the total that includes this field.
                    if (field.characters > Long.MAX_VALUE - charactersRead) throw IOException("Legacy content length overflow")
                    limits.reserveForEntries(charactersRead + field.characters)
                    // Progress is reported as 12 units per character before reading, so 1000
                    // characters reports 12000.
                    progress(field.characters * 12)
                    val text = StringBuilder(); val digest = MessageDigest.getInstance("SHA-256")
                    repeat(field.chunks) { chunk ->
                        coroutineContext.ensureActive()
                        val piece = readChunk(field.index, chunk) ?: throw IOException("Legacy content chunk missing")
                        // A piece over 8193 characters, or one that would push the text past the
                        // declared length, fails before it is appended.
                        if (piece.length.toLong() > 8193 || piece.length.toLong() > field.characters - text.length) {
                            throw IOException("Legacy content length mismatch")
                        }
                        // The digest covers each piece's UTF-8 bytes in chunk order.
                        digest.update(piece.toByteArray()); text.append(piece)
                    }
                    coroutineContext.ensureActive()
                    // The final length must match exactly, and the lowercase hex SHA-256 must
                    // equal the manifest digest.
                    if (text.length.toLong() != field.characters || digest.digest().joinToString("") { "%02x".format(it) } != field.digest) {
                        throw IOException("Legacy content integrity mismatch")
                    }
                    // The total grows only for verified first-time expansions.
                    charactersRead += field.characters
                    text.toString().also { expanded[value] = it }
                }
            }
            is Map<*, *> -> value.mapValues { (key, item) -> if (key !is String) throw IOException("Invalid legacy payload key"); readString(item) }
            is List<*> -> value.map { readString(it) }
            else -> value
        }
        val restored = readString(payload) as Map<String, Any?>
        AppLogger.debugCache("legacy_payload_restored sid=$sid revision=$revision fields=${expanded.size} chars=$charactersRead")
        return restored
    }

    /**
     * A null restorer or null limits fail through requireNotNull. Other null arguments become
     * empty strings, an empty payload, a reader that returns null, or a no-op progress callback.
     */
    companion object {
        /**
         * [restoreLegacyContent] of [restorer] in the static form its frame ArtifactsContinuation
         * re-enters; [context] (the frame's ninth argument, which no caller shows) is not read.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        suspend fun restoreLegacyPayload(
            restorer: LegacyContentRestorer?,
            payload: Map<String, Any?>?,
            revision: String?,
            manifestJson: String?,
            sid: String?,
            readChunk: (suspend (Int, Int) -> String?)?,
            limits: MemoryLimits?,
            progress: ((Long) -> Unit)?,
            context: Any?,
        ): Any? = requireNotNull(restorer).restoreLegacyContent(
            payload.orEmpty(), revision.orEmpty(), manifestJson.orEmpty(), sid.orEmpty(),
            readChunk ?: { _, _ -> null }, requireNotNull(limits), progress ?: {},
        )

        /**
         * Accepts a Number whose Long conversion is non-negative and equals the original as a
         * double. Anything else throws IOException.
         */
        private fun toLegacyLong(value: Any?): Long = (value as? Number)?.let { number -> number.toLong().takeIf { it >= 0 && number.toDouble() == it.toDouble() } }
            ?: throw IOException("Invalid legacy content number")
    }
}
