/*
 * Converts a glasses pairing device to and from a JSON object with the required strings id and
 * name and an optional model. fromJson collects the values and then picks a constructor. If model
 * appeared in the input, all three values go to the plain constructor. Otherwise Kotlin's
 * synthetic default constructor is called by reflection so the class supplies its own model
 * default. That reflected constructor is looked up once and cached in constructorRef. toJson
 * writes all three keys in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GlassesPairingDeviceDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GlassesPairingDeviceDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "model")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Typed nullable so that a null model, either read or written, is accepted rather than
     * rejected as it is for id and name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "model")

    /**
     * Volatile so that a constructor cached by one thread is visible to others; threads racing on
     * the first lookup each store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<GlassesPairingDeviceDTO>? = null

    override fun toString(): String =
        buildString(45) { append("GeneratedJsonAdapter(GlassesPairingDeviceDTO)") }

    override fun fromJson(reader: JsonReader): GlassesPairingDeviceDTO {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var model: String? = null
        // Bit mask of defaulted parameters, starting at -1 with every bit set; only bit 2 (value
        // 4, model's position) is ever cleared.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                2 -> {
                    model = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit JSON null: -1 and -5 gives -5, so
                    // the null is passed on as given rather than replaced by the default.
                    mask = mask and -5
                }

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A mask of -5 means model was present, so no default is needed and the reflective path is
        // avoided.
        if (mask == -5) {
            return GlassesPairingDeviceDTO(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty(
                    "name",
                    "name",
                    reader
                ), model = model
            )
        }

        // The synthetic constructor takes the three properties, the mask and a trailing marker
        // slot, which is passed null; with mask -1, bit 2 is set and the class's model default
        // applies.
        val constructor = constructorRef ?: GlassesPairingDeviceDTO::class.java
            .getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        return constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            model,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: GlassesPairingDeviceDTO?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("model")
        nullableStringAdapter.toJson(writer, value.model)
        writer.endObject()
    }
}
