/*
 * Converts FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult, an object with the single
 * key url, to and from JSON, skipping any other keys when reading.
 */
package com.alnevio.mobile.core.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedbackApiClient_DiagnosticUploadResponse_DiagnosticResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult {
        var url: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Setting mask0 to -2 clears bit 0 to mark url as present. A JSON null is
                // therefore stored as a null url instead of being replaced by the default.
                0 -> { url = stringAdapter.fromJson(reader); mask0 = -2 }
            }
        }
        reader.endObject()
        // mask0 remains -1 only when url never appeared. In that case the defaults constructor
        // receives a null url with bit 0 set and supplies the default value.
        if (mask0 == -2) return FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult(url)
        // "url" was absent: the synthetic defaults constructor supplies its default.
        val ctor = constructorRef ?: FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return ctor.newInstance(url, mask0, null)
    }

    /**
     * Caches the reflected constructor so the lookup runs once. Volatile makes the stored value
     * visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult>? = null

    /**
     * A null value throws instead of writing JSON null. The single url key is always named, and a
     * null url is passed to stringAdapter as it is.
     */
    override fun toJson(writer: JsonWriter, value: FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url"); stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * The capacity 81 is exactly 21 characters for the prefix, 59 for the nested type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(81) { append("GeneratedJsonAdapter(").append("FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult").append(')') }
}
