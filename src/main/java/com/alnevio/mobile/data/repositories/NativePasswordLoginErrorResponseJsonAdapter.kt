/*
 * Parses and writes the error body. error_code must be present and non-null, while error_message
 * and raw_message may be absent or null. Unknown keys are skipped, and when a key repeats, the
 * last value read wins. Both message fields share one nullable String adapter, and failures are
 * raised as Moshi JsonDataExceptions built by Util.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NativePasswordLoginErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NativePasswordLoginErrorResponse>() {

    /**
     * Created the same way as errorMessageAdapter. The built-in String adapter returns null for a
     * JSON null, so the checks in fromJson enforce the non-null rule.
     */
    private val errorCodeAdapter: JsonAdapter<String>

    private val errorMessageAdapter: JsonAdapter<String?>

    private val options: JsonReader.Options = JsonReader.Options.of("error_code", "error_message", "raw_message")

    init {
        val t = emptySet<Annotation>()
        this.errorCodeAdapter = moshi.adapter(String::class.java, t, "errorCode")
        this.errorMessageAdapter = moshi.adapter(String::class.java, t, "errorMessage")
    }

    override fun toString(): String {
        return buildString(54) { append("GeneratedJsonAdapter(NativePasswordLoginErrorResponse)") }
    }

    override fun fromJson(reader: JsonReader): NativePasswordLoginErrorResponse {
        var errorCode: String? = null
        var errorMessage: String? = null
        var rawMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    errorCode = this.errorCodeAdapter.fromJson(reader)
                    // An explicit "error_code": null fails here with unexpectedNull. That is
                    // separate from the missingProperty error raised after the loop when the key
                    // never appears.
                    if (errorCode == null) {
                        throw Util.unexpectedNull("errorCode", "error_code", reader)
                    }
                }
                1 -> errorMessage = this.errorMessageAdapter.fromJson(reader)
                2 -> rawMessage = this.errorMessageAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        if (errorCode == null) {
            throw Util.missingProperty("errorCode", "error_code", reader)
        }
        return NativePasswordLoginErrorResponse(errorCode, errorMessage, rawMessage)
    }

    override fun toJson(writer: JsonWriter, value: NativePasswordLoginErrorResponse?) {
        if (value == null) {
            // Null messages are passed to the adapter as null, and whether their keys are then
            // written depends on the writer's serializeNulls setting.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error_code")
        this.errorCodeAdapter.toJson(writer, value.errorCode)
        writer.name("error_message")
        this.errorMessageAdapter.toJson(writer, value.errorMessage)
        writer.name("raw_message")
        this.errorMessageAdapter.toJson(writer, value.rawMessage)
        writer.endObject()
    }
}
