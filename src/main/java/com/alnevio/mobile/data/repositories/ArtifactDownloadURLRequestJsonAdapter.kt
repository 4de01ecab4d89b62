/*
 * Converts ArtifactDownloadURLRequest to and from a JSON object that holds a single string key,
 * path. fromJson skips any other key, rejects a null or absent path, and builds the request once
 * the object is closed. toJson writes just that one key and rejects a null request.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ArtifactDownloadURLRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ArtifactDownloadURLRequest>() {

    private val options = JsonReader.Options.of(
        "path"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "path"
    )

    override fun fromJson(reader: JsonReader): ArtifactDownloadURLRequest {
        reader.beginObject()

        var path: String? = null

        // If path appears more than once, the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    path = stringAdapter.fromJson(reader)
                    if (path == null) {
                        throw Util.unexpectedNull("path", "path", reader)
                    }
                }
            }
        }
        reader.endObject()

        // A body such as {} reaches this point with path still null and throws here.
        return ArtifactDownloadURLRequest(
            path = path ?: throw Util.missingProperty("path", "path", reader)
        )
    }

    /**
     * The output always has exactly one key, path, written through the string adapter.
     */
    override fun toJson(writer: JsonWriter, value: ArtifactDownloadURLRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(writer, value.path)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "ArtifactDownloadURLRequest"
            + ")")
    }
}
