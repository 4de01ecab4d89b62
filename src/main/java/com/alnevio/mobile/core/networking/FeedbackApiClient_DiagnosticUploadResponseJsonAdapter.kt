/*
 * Converts FeedbackApiClient.DiagnosticUploadResponse to and from a JSON object with the keys
 * success, message and result. fromJson requires success, and mask0 tracks only whether message
 * and result appeared. If either of those is absent, the object is built through a cached defaults
 * constructor so the missing property keeps its Kotlin default. toJson writes all three keys and
 * hands the nested result to the DiagnosticResult adapter that Moshi supplies.
 */
package com.alnevio.mobile.core.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedbackApiClient_DiagnosticUploadResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<FeedbackApiClient.DiagnosticUploadResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "result")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")
    private val diagnosticResultAdapter: JsonAdapter<FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult?> = moshi.adapter(FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult::class.java, emptySet(), "result")

    override fun fromJson(reader: JsonReader): FeedbackApiClient.DiagnosticUploadResponse {
        var success: Boolean? = null
        var message: String? = null
        var result: FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // success clears no mask bit. A JSON null throws here, and an absent key throws
                // missingProperty after the loop on either construction path.
                0 -> { success = booleanAdapter.fromJson(reader); if (success == null) throw Util.unexpectedNull("success", "success", reader) }
                // The also block runs while 2.inv() is evaluated, so message is read first and bit
                // 1 is cleared afterwards. A null message is kept as null.
                1 -> mask0 = mask0 and 2.inv().also { message = stringAdapter.fromJson(reader) }
                2 -> mask0 = mask0 and 4.inv().also { result = diagnosticResultAdapter.fromJson(reader) }
            }
        }
        reader.endObject()
        // -7 is all ones with bits 1 and 2 cleared, meaning both message and result appeared,
        // possibly as null. Bit 0 stays set because success never touches the mask.
        if (mask0 == -7) {
            if (success == null) throw Util.missingProperty("success", "success", reader)
            return FeedbackApiClient.DiagnosticUploadResponse(success, message, result)
        }
        // Some properties were absent: the synthetic defaults constructor fills them in from the mask.
        val ctor = constructorRef ?: FeedbackApiClient.DiagnosticUploadResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, FeedbackApiClient.DiagnosticUploadResponse.DiagnosticResult::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // success is checked again on this path because the constructor takes it as a primitive
        // boolean. The call passes the three values, then mask0, then null for the marker
        // parameter.
        if (success == null) throw Util.missingProperty("success", "success", reader)
        return ctor.newInstance(success, message, result, mask0, null)
    }

    /**
     * Caches the reflected constructor so the lookup runs once. Volatile makes the stored value
     * visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<FeedbackApiClient.DiagnosticUploadResponse>? = null

    override fun toJson(writer: JsonWriter, value: FeedbackApiClient.DiagnosticUploadResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success"); booleanAdapter.toJson(writer, value.success)
        writer.name("message"); stringAdapter.toJson(writer, value.message)
        writer.name("result"); diagnosticResultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    /**
     * The capacity 64 is exactly 21 characters for the prefix, 42 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(64) { append("GeneratedJsonAdapter(").append("FeedbackApiClient.DiagnosticUploadResponse").append(')') }
}
