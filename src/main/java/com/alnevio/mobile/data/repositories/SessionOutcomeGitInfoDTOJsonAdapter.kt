/*
 * Converts SessionOutcomeGitInfoDTO to and from a JSON object with the keys type, repo and
 * branches. Reading walks the object once. Each key is matched against options, and its value is
 * decoded with a child adapter that is resolved once from the Moshi instance at construction;
 * unknown keys are skipped. All three fields are required and non-null: a JSON null throws at its
 * key, and a key still absent after the object closes throws when the result is built. Writing
 * emits the three keys in a fixed order and refuses a null value unless the adapter is wrapped in
 * nullSafe().
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SessionOutcomeGitInfoDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SessionOutcomeGitInfoDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "repo", "branches")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "branches",
    )

    override fun fromJson(reader: JsonReader): SessionOutcomeGitInfoDTO {
        reader.beginObject()
        var type: String? = null
        var repo: String? = null
        var branches: List<String>? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so 0, 1 and 2 follow the order given
            // there; if a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    repo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repo", "repo", reader)
                }
                2 -> {
                    branches = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("branches", "branches", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SessionOutcomeGitInfoDTO(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            repo = repo ?: throw Util.missingProperty("repo", "repo", reader),
            branches = branches ?: throw Util.missingProperty("branches", "branches", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SessionOutcomeGitInfoDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("repo")
        stringAdapter.toJson(writer, value_.repo)
        writer.name("branches")
        listOfStringAdapter.toJson(writer, value_.branches)
        writer.endObject()
    }

    /**
     * Capacity 46 is the exact length of the result: 21 for the prefix, 24 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(")
        append("SessionOutcomeGitInfoDTO")
        append(')')
    }
}
