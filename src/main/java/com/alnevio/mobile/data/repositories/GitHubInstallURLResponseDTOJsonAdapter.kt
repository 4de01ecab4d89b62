/*
 * Converts between JSON objects and GitHubInstallURLResponseDTO, mapping the keys install_url and
 * state onto installUrl and state. fromJson accepts the keys in any order and skips unknown ones,
 * but requires both keys to be present with non-null values. toJson writes both keys in a fixed
 * order. One String adapter taken from the Moshi instance serves both fields.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

/**
 * ```
 * class GitHubInstallURLResponseDTOJsonAdapter : JsonAdapter<GitHubInstallURLResponseDTO>
 * ```
 * <p>
 * JSON adapter for [GitHubInstallURLResponseDTO].
 */
public class GitHubInstallURLResponseDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GitHubInstallURLResponseDTO>() {
    /**
     * The position in this list is what selectName returns: 0 for install_url, 1 for state, and -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("install_url", "state")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "installUrl")

    public override fun fromJson(reader: JsonReader): GitHubInstallURLResponseDTO {
        reader.beginObject()
        var installUrl: String? = null
        var state: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once rather than leaving the field unset
                    // for the later missing-key check.
                    installUrl = stringAdapter.fromJson(reader) ?:
                            throw unexpectedNull("installUrl", "install_url", reader)
                }

                1 -> {
                    state = stringAdapter.fromJson(reader) ?:
                            throw unexpectedNull("state", "state", reader)
                }

                -1 -> {
                    // Both the name and its value must be skipped so the reader stays positioned
                    // at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are detected only after the whole object is consumed, and installUrl is
        // checked before state.
        return GitHubInstallURLResponseDTO(
            installUrl = installUrl ?: throw missingProperty("installUrl", "install_url", reader),
            state = state ?: throw missingProperty("state", "state", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, `value`:
            GitHubInstallURLResponseDTO?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("install_url")
        stringAdapter.toJson(writer, `value`.installUrl)
        writer.name("state")
        stringAdapter.toJson(writer, `value`.state)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(GitHubInstallURLResponseDTO)".
            toString()
}
