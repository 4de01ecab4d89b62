/*
 * Converts AsrPolishConfig to and from a JSON object with snake_case keys using Moshi. fromJson
 * matches each key to an index in options, decodes its value with one of four delegate adapters
 * fetched once from the Moshi instance, and records in a bit mask which defaulted properties
 * appeared. When all four defaulted properties were read, it calls the constructor directly.
 * Otherwise it looks up the Kotlin defaults constructor by reflection, caches it, and calls it so
 * the absent ones take their declared defaults. toJson writes all six properties in the same order
 * as options.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [AsrPolishConfig].
 */
class AsrPolishConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AsrPolishConfig>() {

    /**
     * The order here is the contract with the when branches in fromJson: selectName returns the
     * index of the matched name, so inserting or reordering entries means renumbering those
     * branches and their mask bits.
     */
    private val options = JsonReader.Options.of(
        "request_id",
        "messages",
        "type",
        "enabled",
        "client_type",
        "source",
    )

    /**
     * One string adapter serves request_id, type and source.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "requestId")

    private val messagesAdapter = moshi.adapter<List<VoicePolishMessageDTO>>(
        Types.newParameterizedType(List::class.java, VoicePolishMessageDTO::class.java),
        emptySet(),
        "messages",
    )

    /**
     * Looked up by primitive class to match the non-null Boolean and Int constructor parameters;
     * javaPrimitiveType is never null for these two on the JVM.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "enabled")

    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "clientType")

    /**
     * Filled on the first slow-path call and reused afterwards; volatile so other threads see the
     * cached value, and concurrent first calls at worst repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AsrPolishConfig>? = null

    override fun fromJson(reader: JsonReader): AsrPolishConfig {
        reader.beginObject()
        var requestId: String? = null
        var messages: List<VoicePolishMessageDTO>? = null
        var type: String? = null
        // enabled and clientType start at false and 0, while type and source start null; on the
        // slow path the defaults constructor ignores these values wherever the mask bit asks for
        // the declared default.
        var enabled: Boolean? = false
        var clientType: Int? = 0
        var source: String? = null
        // Each property with a default value clears its bit once it has been read.
        var mask0 = -1

        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values; a repeated key simply
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // request_id and messages have no default, so they never touch the mask; an
                // explicit null fails here, and a missing key fails after the loop.
                0 -> requestId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "requestId",
                        "request_id",
                        reader,
                    )
                1 -> messages = messagesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "messages",
                        "messages",
                        reader,
                    )
                2 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )
                    // Clears bit 2; type, enabled, client_type and source own bits 2 to 5,
                    // following constructor parameter order.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    enabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "enabled",
                            "enabled",
                            reader,
                        )
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    clientType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "clientType",
                            "client_type",
                            reader,
                        )
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "source",
                        "source",
                        reader,
                    )
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                else -> {}
            }
        }
        reader.endObject()
        // 0xffffffc3 is all ones with bits 2 to 5 cleared, meaning all four defaulted keys were
        // seen. Example: JSON without source leaves mask0 at 0xffffffe3, so control falls through
        // to the reflective path and source gets its declared default.
        if (mask0 == 0xffffffc3.toInt()) {
            // The casts hold because each defaulted variable received a non-null value when its
            // bit was cleared.
            return AsrPolishConfig(
                requestId = requestId ?: throw Util.missingProperty("requestId", "request_id", reader),
                messages = messages ?: throw Util.missingProperty("messages", "messages", reader),
                type = type as String,
                enabled = enabled as Boolean,
                clientType = clientType as Int,
                source = source as String,
            )
        }
        // Not every defaulted property was present: use the synthetic defaults constructor.
        val localConstructor: Constructor<AsrPolishConfig> = this.constructorRef
            ?: AsrPolishConfig::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Required properties are checked first; the mask then tells the defaults constructor
        // which arguments to replace with defaults, and the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            requestId ?: throw Util.missingProperty("requestId", "request_id", reader),
            messages ?: throw Util.missingProperty("messages", "messages", reader),
            type,
            enabled,
            clientType,
            source,
            mask0,
            null,
        )
    }

    /**
     * A null value throws instead of being written as JSON null; the message points callers to
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: AsrPolishConfig?) {
        val v = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("request_id")
        stringAdapter.toJson(writer, v.requestId)
        writer.name("messages")
        messagesAdapter.toJson(writer, v.messages)
        writer.name("type")
        stringAdapter.toJson(writer, v.type)
        writer.name("enabled")
        booleanAdapter.toJson(writer, v.enabled)
        writer.name("client_type")
        intAdapter.toJson(writer, v.clientType)
        writer.name("source")
        stringAdapter.toJson(writer, v.source)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AsrPolishConfig)"
}
