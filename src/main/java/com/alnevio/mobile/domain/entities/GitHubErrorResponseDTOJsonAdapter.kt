/*
 * Decodes and encodes GitHubErrorResponseDTO with a streaming Moshi reader and writer, mapping the
 * snake_case keys to the two nullable properties. One String adapter, taken from the Moshi
 * instance at construction, serves both keys in both directions.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GitHubErrorResponseDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GitHubErrorResponseDTO>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is error_code and 1 is
     * error_message.
     */
    private val options = JsonReader.Options.of("error_code", "error_message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "errorCode")

    override fun fromJson(reader: JsonReader): GitHubErrorResponseDTO {
        reader.beginObject()

        var errorCode: String? = null
        var errorMessage: String? = null
        // A key absent from the object leaves its property null, and a repeated key overwrites the
        // earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> errorCode = stringAdapter.fromJson(reader)

                1 -> errorMessage = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return GitHubErrorResponseDTO(
            errorCode = errorCode,
            errorMessage = errorMessage,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: GitHubErrorResponseDTO?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("error_code")
        stringAdapter.toJson(writer, value.errorCode)
        writer.name("error_message")
        stringAdapter.toJson(writer, value.errorMessage)
        writer.endObject()
    }

    /**
     * The capacity 44 equals the length of the appended text.
     */
    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(GitHubErrorResponseDTO)") }
}
