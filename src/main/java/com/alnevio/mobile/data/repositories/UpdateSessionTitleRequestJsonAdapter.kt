/*
 * Converts UpdateSessionTitleRequest to and from a JSON object with one key. Any other key is
 * skipped on read.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class UpdateSessionTitleRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateSessionTitleRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): UpdateSessionTitleRequest {
        var title: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null title throws unexpectedNull at once. An absent title throws
                // missingProperty once the object closes, so an empty object fails.
                0 -> { title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader) }
            }
        }
        reader.endObject()

        return UpdateSessionTitleRequest(
            title = title ?: throw missingProperty("title", "title", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateSessionTitleRequest?) {
        // Writing null throws instead of emitting JSON null, unless the adapter is wrapped with
        // nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title"); stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UpdateSessionTitleRequest)"
}
