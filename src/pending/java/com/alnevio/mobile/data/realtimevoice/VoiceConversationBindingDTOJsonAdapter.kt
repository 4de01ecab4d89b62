package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

class VoiceConversationBindingDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceConversationBindingDTO>() {
    /**
     * selectName indices come from this list order, which matches the mask bit positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "schema_version",
        "target",
        "display",
        "availability",
        "capabilities",
    )

    /**
     * This single String adapter serves both schema_version and availability.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "schemaVersion")

    private val targetAdapter: JsonAdapter<VoiceBindingTargetDTO?> =
        moshi.adapter(VoiceBindingTargetDTO::class.java, emptySet(), "target")

    private val displayAdapter: JsonAdapter<VoiceBindingDisplayDTO?> =
        moshi.adapter(VoiceBindingDisplayDTO::class.java, emptySet(), "display")

    private val capabilitiesAdapter: JsonAdapter<VoiceBindingCapabilitiesDTO?> =
        moshi.adapter(VoiceBindingCapabilitiesDTO::class.java, emptySet(), "capabilities")

    @Volatile
    private var cachedConstructor: Constructor<VoiceConversationBindingDTO>? = null

    override fun fromJson(reader: JsonReader): VoiceConversationBindingDTO {
        reader.beginObject()
        var schemaVersion: String? = null
        var target: VoiceBindingTargetDTO? = null
        var display: VoiceBindingDisplayDTO? = null
        var availability: String? = null
        var capabilities: VoiceBindingCapabilitiesDTO? = null
        // Bits 0 to 4 follow declaration order; clearing all five gives -32.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    schemaVersion = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    target = targetAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    display = displayAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    availability = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    capabilities = capabilitiesAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
            }
        }
        reader.endObject()
        // -32 means every key appeared, so the direct constructor is enough and no reflection is
        // used.
        if (mask == -32) {
            return VoiceConversationBindingDTO(
                schemaVersion = schemaVersion,
                target = target,
                display = display,
                availability = availability,
                capabilities = capabilities,
            )
        } else {
            // Some properties were absent; the synthetic constructor applies their defaults.
            val localConstructor = cachedConstructor ?: VoiceConversationBindingDTO::class.java.getDeclaredConstructor(
                String::class.java,
                VoiceBindingTargetDTO::class.java,
                VoiceBindingDisplayDTO::class.java,
                String::class.java,
                VoiceBindingCapabilitiesDTO::class.java,
                Integer.TYPE,
                DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }

            // Argument order must match the declared parameters, with the mask after the five
            // properties and null for the marker.
            return localConstructor.newInstance(
                schemaVersion,
                target,
                display,
                availability,
                capabilities,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: VoiceConversationBindingDTO?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are always written, including nulls, so the output keeps a fixed set of
        // keys.
        writer.beginObject()
        writer.name("schema_version")
        stringAdapter.toJson(writer, value.schemaVersion)
        writer.name("target")
        targetAdapter.toJson(writer, value.target)
        writer.name("display")
        displayAdapter.toJson(writer, value.display)
        writer.name("availability")
        stringAdapter.toJson(writer, value.availability)
        writer.name("capabilities")
        capabilitiesAdapter.toJson(writer, value.capabilities)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(VoiceConversationBindingDTO)"
}
