/*
 * Checks a visualization snapshot and returns it as text. The byte count must be non-zero and
 * within a limit, the bytes must be strict UTF-8, the text must be non-blank with no htmlPattern
 * match, and the SHA-256 of the raw bytes must equal the presentation's hash. Every failure throws
 * the same IOException.
 */
package app.chat

import app.model.ConversationVisualizationPresentation
import app.model.VisualizationPayloads
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction
import java.security.MessageDigest

class DecodeSnapshotTask(
    private val bytes: ByteArray,
    private val presentation: ConversationVisualizationPresentation
) {
    fun decode(): String {
        val adapter = VisualizationPayloads.jsonAdapter
        // The limit is 1,000,000 bytes without a cloudID and 131,072 with one, so a 200,000-byte
        // snapshot passes only when cloudID is null.
        if (bytes.size == 0 || bytes.size > if (presentation.cloudID == null) 1000000 else 131072) {
            throw IOException("Invalid visualization snapshot")
        }

        // REPORT makes bad byte sequences throw instead of becoming replacement characters;
        // runCatching turns that throw into null.
        val text = runCatching {
            Charsets.UTF_8
                .newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString()
        }.getOrNull()

        // The digest is rendered as lower-case hex, two digits per byte, giving 64 characters that
        // are compared to hash as it stands.
        if (
            text == null ||
            text.isBlank() ||
            VisualizationPayloads.htmlPattern.containsMatchIn(text) ||
            MessageDigest.getInstance("SHA-256").digest(bytes)
                .joinToString("") { byte -> "%02x".format(byte) } != presentation.hash
        ) {
            throw IOException("Invalid visualization snapshot")
        }

        return text
    }
}
