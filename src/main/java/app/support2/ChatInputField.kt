package app.support2

import app.model.ConversationSiteDocument
import com.squareup.moshi.JsonReader
import java.security.MessageDigest
import java.util.Base64

/**
 * The site bundle's field readers (written for app.chat.SiteBundleParser, no file holds them): a
 * string field, the resources object and a base64 payload checked against its SHA-256.
 */
object ChatInputField {
    /** The next value, which must be a JSON string (a number or null is refused). */
    fun readNextString(reader: JsonReader): String {
        require(reader.peek() == JsonReader.Token.STRING)
        return reader.nextString()
    }

    /** The resources object: each name once, each value a string, put into [into] by name. */
    fun parseSiteResources(reader: JsonReader, into: MutableMap<String, String>) {
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            require(name.isNotEmpty() && !into.containsKey(name)) { "Duplicate site resource" }
            into[name] = readNextString(reader)
        }
        reader.endObject()
    }

    /** [encoded] decoded as strict base64, at most [maxBytes] long, whose SHA-256 is [expectedSha256]. */
    fun decodeVerifiedBase64(maxBytes: Int, encoded: String?, expectedSha256: String?): ByteArray {
        val text = requireNotNull(encoded)
        val expected = requireNotNull(expectedSha256)
        require(ConversationSiteDocument.SHA256_HEX_PATTERN.matches(expected))
        val bytes = Base64.getDecoder().decode(text)
        require(bytes.size <= maxBytes)
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        require(digest == expected) { "Site checksum mismatch" }
        return bytes
    }
}
