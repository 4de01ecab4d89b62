/*
 * Converts QbotArtifactPage objects to and from JSON objects with the keys artifacts, has_more and
 * next_cursor. fromJson collects each recognised value into a nullable local and skips unknown
 * keys, then calls the constructor directly. All three properties are required, so this adapter
 * has no mask and no reflective constructor path. A JSON null for any key throws unexpectedNull
 * while reading, and an absent key throws missingProperty after endObject. The artifacts list goes
 * through an adapter Moshi builds for List<QbotArtifact>, which uses Moshi's adapter for
 * QbotArtifact for each element.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class QbotArtifactPageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotArtifactPage>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "artifacts",
            "has_more",
            "next_cursor",
        )

    /**
     * The type List<QbotArtifact> is built at runtime because a plain class literal cannot carry
     * the element type.
     */
    private val listType: Type =
        Types.newParameterizedType(
            List::class.java,
            QbotArtifact::class.java,
        )

    private val artifactsAdapter: JsonAdapter<List<QbotArtifact>> =
            moshi.adapter<List<QbotArtifact>>(
            listType,
            emptySet(),
            "artifacts",
        )

    /**
     * Primitive boolean adapter; the local hasMore is still a nullable Boolean, so an absent key
     * can be detected after the loop.
     */
    private val hasMoreAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "hasMore",
        )

    private val nextCursorAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "nextCursor",
        )

    /**
     * The capacity 38 equals the length of the fixed text.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(QbotArtifactPage)") }

    override fun fromJson(reader: JsonReader): QbotArtifactPage {
        reader.beginObject()
        var artifacts: List<QbotArtifact>? = null
        var hasMore: Boolean? = null
        var nextCursor: String? = null
        // A repeated key overwrites the value read earlier, so the last occurrence wins.
        while (reader.hasNext()) {
            when (
                reader.selectName(options)
            ) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    artifacts = artifactsAdapter.fromJson(reader)
                    if (artifacts == null) {
                        throw Util.unexpectedNull(
                            "artifacts",
                            "artifacts",
                            reader,
                        )
                    }
                }

                1 -> {
                    hasMore = hasMoreAdapter.fromJson(reader)
                    if (hasMore == null) {
                        throw Util.unexpectedNull(
                            "hasMore",
                            "has_more",
                            reader,
                        )
                    }
                }

                2 -> {
                    nextCursor = nextCursorAdapter.fromJson(reader)
                    if (nextCursor == null) {
                        throw Util.unexpectedNull(
                            "nextCursor",
                            "next_cursor",
                            reader,
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Each elvis throws missingProperty naming both the Kotlin property and its JSON key; for
        // example, a body lacking next_cursor fails here even when the other two values are valid.
        return QbotArtifactPage(
            artifacts = artifacts ?: throw Util.missingProperty(
                "artifacts",
                "artifacts",
                reader,
            ),
            hasMore = hasMore ?: throw Util.missingProperty(
                "hasMore",
                "has_more",
                reader,
            ),
            nextCursor = nextCursor ?: throw Util.missingProperty(
                "nextCursor",
                "next_cursor",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: QbotArtifactPage?,
    ) {
        // A null page is rejected before anything is written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("artifacts")
        artifactsAdapter.toJson(writer, value_.artifacts)
        writer.name("has_more")
        hasMoreAdapter.toJson(writer, value_.hasMore)
        writer.name("next_cursor")
        nextCursorAdapter.toJson(writer, value_.nextCursor)
        writer.endObject()
    }
}
