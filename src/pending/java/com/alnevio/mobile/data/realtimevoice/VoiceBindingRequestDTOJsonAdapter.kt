package com.alnevio.mobile.data.realtimevoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class VoiceBindingRequestDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VoiceBindingRequestDTO>() {
    /**
     * The order of these names fixes the indices that selectName returns below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "schema_version",
        "target",
    )

    private val schemaVersionAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "schemaVersion")

    private val targetAdapter: JsonAdapter<VoiceBindingTargetDTO> =
        moshi.adapter(VoiceBindingTargetDTO::class.java, emptySet(), "target")

    @Volatile
    private var cachedConstructor: Constructor<VoiceBindingRequestDTO>? = null

    override fun fromJson(reader: JsonReader): VoiceBindingRequestDTO {
        reader.beginObject()
        var schemaVersion: String? = null
        var target: VoiceBindingTargetDTO? = null
        // Each bit that is still set marks a property absent from the JSON; bit 0 is
        // schema_version, and clearing it gives -2.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    schemaVersion = schemaVersionAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, while a missing key falls through to
                    // the default.
                    if (schemaVersion == null) {
                        throw unexpectedNull("schemaVersion", "schema_version", reader)
                    }
                    // Only schema_version has a default, so only its bit is tracked; target is
                    // required and never touches the mask.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    target = targetAdapter.fromJson(reader)
                    if (target == null) {
                        throw unexpectedNull("target", "target", reader)
                    }
                }
            }
        }
        reader.endObject()
        // -2 means schema_version was present, so the plain constructor can be called with every
        // argument.
        if (mask == -2) {
            return VoiceBindingRequestDTO(
                schemaVersion = schemaVersion as String,
                target = target ?: throw missingProperty("target", "target", reader),
            )
        } else {
            // Some properties were absent; the synthetic constructor applies their defaults.
            val localConstructor = cachedConstructor ?: VoiceBindingRequestDTO::class.java.getDeclaredConstructor(
                String::class.java,
                VoiceBindingTargetDTO::class.java,
                Integer.TYPE,
                DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }

            // The mask tells the synthetic constructor which arguments to replace with defaults;
            // the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                schemaVersion,
                target ?: throw missingProperty("target", "target", reader),
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: VoiceBindingRequestDTO?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("schema_version")
        schemaVersionAdapter.toJson(writer, value.schemaVersion)
        writer.name("target")
        targetAdapter.toJson(writer, value.target)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(VoiceBindingRequestDTO)"
}
