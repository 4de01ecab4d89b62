/*
 * Converts SSOErrorResponse to and from a JSON object with keys error_code and error_message via
 * Moshi. error_code is required: a JSON null fails as it is read, and a missing key fails after
 * the object closes. error_message may be null or absent. Every constructor argument is passed
 * explicitly, so no bit mask or reflective constructor is needed.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2
import com.squareup.moshi.JsonReader.Options

class SSOErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SSOErrorResponse>() {
    private val options: Options =
        Options.of("error_code", "error_message")

    private val errorCodeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "errorCode")

    private val errorMessageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "errorMessage")

    override fun toString(): String = TextUtils2.newBuilderWith(38, "GeneratedJsonAdapter(SSOErrorResponse)", "toString(...)")

    override fun fromJson(reader: JsonReader): SSOErrorResponse {
        var errorCode: String? = null
        var errorMessage: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // Unmatched keys return -1 and are skipped together with their values, so extra fields
            // in an error body do not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    errorCode = errorCodeAdapter.fromJson(reader)
                    if (errorCode == null) {
                        throw Util.unexpectedNull("errorCode", "error_code", reader)
                    }
                }

                // A null value and an absent key both leave errorMessage null.
                1 -> errorMessage = errorMessageAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return SSOErrorResponse(
            errorCode = errorCode ?: throw Util.missingProperty("errorCode", "error_code", reader),
            errorMessage = errorMessage
        )
    }

    override fun toJson(writer: JsonWriter, value_: SSOErrorResponse?) {
        // Null input throws, so callers that need JSON null must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("error_code")
        errorCodeAdapter.toJson(writer, value_.errorCode)
        writer.name("error_message")
        errorMessageAdapter.toJson(writer, value_.errorMessage)
        writer.endObject()
    }
}
