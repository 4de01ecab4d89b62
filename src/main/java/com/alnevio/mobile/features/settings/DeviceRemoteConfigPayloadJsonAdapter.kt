/*
 * Converts DeviceRemoteConfigPayload to and from a JSON object with keys "type" and "ticket", and
 * rejects a JSON null for either. Only "type" has a mask bit, because only it has a Kotlin
 * default; a missing "ticket" makes fromJson throw instead. When "type" is absent, the payload is
 * built through the cached reflective defaults constructor so the data class supplies its default.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class DeviceRemoteConfigPayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeviceRemoteConfigPayload>() {
    private val options = Options.of(
        "type",
        "ticket",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    @Volatile
    private var cachedConstructor: Constructor<DeviceRemoteConfigPayload>? = null

    override fun fromJson(reader: JsonReader): DeviceRemoteConfigPayload {
        // Bit 0 tracks "type"; it is cleared only after a non-null type has been read.
        var mask = -1
        reader.beginObject()
        var type: String? = null
        var ticket: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )
                    mask = mask and 1.inv()
                }
                // No mask bit is cleared here: "ticket" has no default, so its presence is checked
                // after the loop on both construction paths.
                1 -> {
                    ticket = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "ticket",
                        "ticket",
                        reader,
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared, so type holds a non-null string and the cast cannot fail.
        if (mask == -2) {
            return DeviceRemoteConfigPayload(
                type = type as String,
                ticket = ticket ?: throw missingProperty("ticket", "ticket", reader),
            )
        }

        // "type" was absent: let the synthetic defaults constructor fill it in.
        val constructor = cachedConstructor ?: DeviceRemoteConfigPayload::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java,
        ).also { cachedConstructor = it }

        // Here the mask is still -1, so bit 0 tells the constructor to ignore the null type and
        // use its default; for example, {"ticket":"x"} yields type "glasses".
        return constructor.newInstance(
            type,
            ticket ?: throw missingProperty("ticket", "ticket", reader),
            mask,
            null,
        )
    }

    /**
     * A null payload is rejected up front, and both keys are then written in the same order they
     * are listed in options.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceRemoteConfigPayload?) {
        val value = value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("ticket")
        stringAdapter.toJson(writer, value.ticket)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DeviceRemoteConfigPayload)"
}
