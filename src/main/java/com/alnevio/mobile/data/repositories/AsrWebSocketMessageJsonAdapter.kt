/*
 * Converts AsrWebSocketMessage to and from JSON with Moshi, mapping snake_case keys onto its ten
 * nullable properties. fromJson never raises a property error: any field may be null or missing.
 * It records each key it sees in a bit mask and calls the constructor directly only when all ten
 * arrived. Otherwise it calls a cached reflective defaults constructor that fills the absent
 * fields. toJson passes every property, null or not, to its adapter in options order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [AsrWebSocketMessage].
 */
class AsrWebSocketMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AsrWebSocketMessage>() {

    /**
     * Indices from selectName map to the when branches in fromJson and to mask bits 0 to 9, so
     * this order must match the constructor parameter order.
     */
    private val options = JsonReader.Options.of(
        "asr_session_id",
        "message",
        "status",
        "type",
        "code",
        "request_id",
        "enabled",
        "raw_text",
        "polished",
        "error",
    )

    /**
     * All five string fields share this adapter; fromJson stores its results without a null check,
     * so any null it returns is kept.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "asrSessionId")

    /**
     * Boxed Integer and Boolean types fit the nullable Int? and Boolean? properties and match the
     * parameter types used for the reflective constructor lookup.
     */
    private val integerAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "status")

    private val booleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "enabled")

    /**
     * Cached on the first slow-path call; volatile so the stored value is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<AsrWebSocketMessage>? = null

    override fun fromJson(reader: JsonReader): AsrWebSocketMessage {
        reader.beginObject()
        var asrSessionId: String? = null
        var message: String? = null
        var status: Int? = null
        var type: String? = null
        var code: Int? = null
        var requestId: String? = null
        var enabled: Boolean? = null
        var rawText: String? = null
        var polished: Boolean? = null
        var error: String? = null
        // Each property with a default value clears its bit once it has been read.
        var mask0 = -1

        // Unknown keys are skipped; a duplicate key overwrites the earlier value and clears the
        // same bit again, which changes nothing.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each branch clears bit n for option index n even when the value read is null,
                // because presence rather than value decides which construction path runs.
                0 -> {
                    asrSessionId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    status = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    code = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    requestId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    enabled = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    rawText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    polished = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    error = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                else -> {}
            }
        }
        reader.endObject()
        // 0xfffffc00 means bits 0 to 9 are all cleared. Example: a frame carrying only type and
        // code gives mask0 = 0xffffffe7, which differs, so the reflective path runs.
        if (mask0 == 0xfffffc00.toInt()) {
            return AsrWebSocketMessage(
                asrSessionId = asrSessionId,
                message = message,
                status = status,
                type = type,
                code = code,
                requestId = requestId,
                enabled = enabled,
                rawText = rawText,
                polished = polished,
                error = error,
            )
        }
        // Not every property was present: use the synthetic defaults constructor.
        val localConstructor: Constructor<AsrWebSocketMessage> = this.constructorRef
            ?: AsrWebSocketMessage::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Every declared default is null and every local starts null, so both paths build the same
        // object; the mask is passed through as the primitive int parameter, and the final null
        // fills the marker parameter.
        return localConstructor.newInstance(
            asrSessionId,
            message,
            status,
            type,
            code,
            requestId,
            enabled,
            rawText,
            polished,
            error,
            mask0,
            null,
        )
    }

    /**
     * A null value throws rather than being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: AsrWebSocketMessage?) {
        val v = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("asr_session_id")
        stringAdapter.toJson(writer, v.asrSessionId)
        writer.name("message")
        stringAdapter.toJson(writer, v.message)
        writer.name("status")
        integerAdapter.toJson(writer, v.status)
        writer.name("type")
        stringAdapter.toJson(writer, v.type)
        writer.name("code")
        integerAdapter.toJson(writer, v.code)
        writer.name("request_id")
        stringAdapter.toJson(writer, v.requestId)
        writer.name("enabled")
        booleanAdapter.toJson(writer, v.enabled)
        writer.name("raw_text")
        stringAdapter.toJson(writer, v.rawText)
        writer.name("polished")
        booleanAdapter.toJson(writer, v.polished)
        writer.name("error")
        stringAdapter.toJson(writer, v.error)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AsrWebSocketMessage)"
}
