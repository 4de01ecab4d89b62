/*
 * Parses JSON bundle bytes into a ConversationSiteDocument, failing on any broken rule, mostly
 * through require. Each known field may appear at most once, unknown fields are skipped, and
 * nothing may follow the top-level object. After reading, the version must be 1 or 2, siteId must
 * match the UUID pattern, and the base64 index HTML is checked against its SHA-256 and then
 * strictly decoded as UTF-8. Resources are collected into a map but kept only for version 2, which
 * requires them.
 */
package app.chat

import app.model.ConversationArtifactContent
import app.model.ConversationSiteDocument
import app.support2.ChatInputField
import java.nio.ByteBuffer
import com.squareup.moshi.JsonReader

class SiteBundleParser(
    private val archive: ConversationArtifactContent
) {
    fun parse(): ConversationSiteDocument {
        val bytes = archive.data
        // The exclusive bound allows 1 to 8388608 bytes (8 * 1024 * 1024), the same cap that is
        // given to decodeVerifiedBase64 for the HTML.
        require(1 <= bytes.size && bytes.size < 8388609)
        val resourceBytes = mutableMapOf<String, String>()
        val buffer = okio.Buffer().apply { write(bytes) }
        JsonReader.of(buffer)
            .use { reader ->
                val namesToRead = JsonReader.Options.of(
                    "version", "siteId", "indexHtml", "indexSha256", "resources"
                )
                val seen = linkedSetOf<Int>()
                var version: Int? = null
                var siteId: String? = null
                var indexHtml: String? = null
                var indexSha256: String? = null
                var sawResources = false
                reader.beginObject()
                while (reader.hasNext()) {
                    val index = reader.selectName(namesToRead)
                    // selectName returns -1 for unknown names, which bypass the duplicate check. A
                    // repeated known name makes seen.add return false and fails here.
                    require(index < 0 || seen.add(index)) { "Duplicate site field" }
                    when (index) {
                        0 -> {
                            // Only a JSON number is accepted, so a quoted "1" fails even though
                            // nextInt could read it.
                            require(reader.peek() == JsonReader.Token.NUMBER)
                            version = reader.nextInt()
                        }

                        1 -> siteId =
                            ChatInputField.readNextString(reader)

                        2 -> indexHtml =
                            ChatInputField.readNextString(reader)

                        3 -> indexSha256 =
                            ChatInputField.readNextString(reader)

                        4 -> {
                            ChatInputField.parseSiteResources(reader, resourceBytes)
                            sawResources = true
                        }

                        else -> {
                            // An unmatched name is left unconsumed by selectName, so it must be
                            // skipped before its value.
                            reader.skipName()
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
                // Any content after the closing brace fails here.
                require(reader.peek() == JsonReader.Token.END_DOCUMENT)
                require(version == 1 || version == 2)
                val validSiteId = requireNotNull(siteId)
                require(
                    ConversationSiteDocument.UUID_PATTERN.matches(
                        validSiteId
                    )
                )
                // Version 1 may carry resources, but they are parsed and then discarded below.
                require(version != 2 || sawResources)
                val htmlBytes = ChatInputField.decodeVerifiedBase64(
                    maxBytes = 8 * 1024 * 1024,
                    encoded = indexHtml,
                    expectedSha256 = indexSha256
                )
                return ConversationSiteDocument(
                    validSiteId,
                    // Strict decoding: malformed UTF-8 fails instead of being replaced
                    Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(htmlBytes)).toString(),
                    if (version == 2) resourceBytes else emptyMap()
                )
            }
    }
}
