/*
 * Converts a GitHub user access token response to and from a JSON object with the keys token and
 * expires_at, both of which must be non-null strings. fromJson reads the keys in any order, keeps
 * the last value seen for each and skips unknown keys. It builds the DTO only after the object is
 * closed and both values are known. toJson writes the two keys in a fixed order through one shared
 * String adapter.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GitHubUserAccessTokenResponseDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GitHubUserAccessTokenResponseDTO>() {
    /**
     * selectName returns indexes in this order, so the when branches in fromJson depend on it: 0
     * is token and 1 is expires_at.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("token", "expires_at")

    /**
     * One String adapter serves both properties; for a JSON null it returns null, which fromJson
     * then rejects.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    override fun toString(): String =
        buildString(54) { append("GeneratedJsonAdapter(GitHubUserAccessTokenResponseDTO)") }

    override fun fromJson(reader: JsonReader): GitHubUserAccessTokenResponseDTO {
        var token: String? = null
        var expiresAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("token", "token", reader)
                1 -> expiresAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "expiresAt",
                    "expires_at",
                    reader
                )

                else -> {
                    // selectName did not consume an unmatched name, so the name and then its value
                    // must both be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key present with a null value already failed in the loop, so a null here means the key
        // never appeared.
        return GitHubUserAccessTokenResponseDTO(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            expiresAt = expiresAt ?: throw Util.missingProperty(
                "expiresAt", "expires_at", reader
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value: GitHubUserAccessTokenResponseDTO?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)

        writer.name("expires_at")
        stringAdapter.toJson(writer, value.expiresAt)
        writer.endObject()
    }
}
