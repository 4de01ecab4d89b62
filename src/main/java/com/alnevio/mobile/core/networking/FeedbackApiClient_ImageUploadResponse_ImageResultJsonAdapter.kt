/*
 * Converts FeedbackApiClient.ImageUploadResponse.ImageResult to and from a JSON object whose only
 * known key is "imageUrls", which holds a list of strings. The key is required and cannot be null.
 * It has no default, so no mask and no reflective constructor are needed. Unknown keys are
 * skipped.
 */
package com.alnevio.mobile.core.networking

import app.startup2.TextUtils2
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FeedbackApiClient_ImageUploadResponse_ImageResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedbackApiClient.ImageUploadResponse.ImageResult>() {

    private val options: JsonReader.Options = JsonReader.Options.of("imageUrls")
    /**
     * The adapter is requested for a parameterized List type with String elements, so each element
     * is read as a string.
     */
    private val imageUrlsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "imageUrls")

    override fun fromJson(reader: JsonReader): FeedbackApiClient.ImageUploadResponse.ImageResult {
        var imageUrls: List<String>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once. An absent key throws later, at construction.
                0 -> imageUrls = imageUrlsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrls", "imageUrls", reader)
                else -> {
                    // selectName does not consume an unmatched name, so the name and then its
                    // value are skipped in turn.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return FeedbackApiClient.ImageUploadResponse.ImageResult(
            imageUrls = imageUrls ?: throw Util.missingProperty("imageUrls", "imageUrls", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackApiClient.ImageUploadResponse.ImageResult?) {
        // Null input is refused. Callers that need to write null must wrap the adapter with
        // nullSafe().
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("imageUrls")
        imageUrlsAdapter.toJson(writer, value.imageUrls)
        writer.endObject()
    }

    override fun toString(): String {
        return TextUtils2.newBuilderWith(71, "GeneratedJsonAdapter(FeedbackApiClient.ImageUploadResponse.ImageResult)", "toString(...)")
    }
}
