/*
 * Converts EnterpriseUsagePayload to and from JSON, sharing one nullable string adapter across all
 * four keys. fromJson reads recognized keys into locals, clears a mask bit for each key seen, and
 * skips unknown keys. It then uses the plain constructor when all four keys appeared, and the
 * cached reflective defaults constructor otherwise. toJson writes the four keys in the order
 * listed in options.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class EnterpriseUsagePayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EnterpriseUsagePayload>() {
    /**
     * Position in this list is the value selectName returns, which the when branches below match
     * on; both spellings of each field are listed so either one can be read.
     */
    private val options = Options.of(
        "detail_url",
        "detailUrl",
        "open_mode",
        "openMode",
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "detailUrlSnake")

    @Volatile
    private var cachedConstructor: Constructor<EnterpriseUsagePayload>? = null

    override fun fromJson(reader: JsonReader): EnterpriseUsagePayload {
        // Bits 1, 2, 4 and 8 stand for the four keys in option order. For example, a body with
        // only "detailUrl" clears bit 2, leaving -3, so the other three take their default null.
        var mask = -1
        reader.beginObject()
        var detailUrlSnake: String? = null
        var detailUrlCamel: String? = null
        var openModeSnake: String? = null
        var openModeCamel: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    detailUrlSnake = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    detailUrlCamel = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    openModeSnake = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    openModeCamel = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    // Unknown keys are consumed together with their values so the reader stays
                    // positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 leaves only the four low bits clear, meaning every key was present; a key whose
        // value reads as null still clears its bit.
        if (mask == -16) {
            return EnterpriseUsagePayload(
                detailUrlSnake,
                detailUrlCamel,
                openModeSnake,
                openModeCamel,
            )
        }

        // Some properties were absent: let the synthetic defaults constructor fill them in.
        val constructor = cachedConstructor ?: EnterpriseUsagePayload::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java,
        ).also { cachedConstructor = it }

        return constructor.newInstance(
            detailUrlSnake,
            detailUrlCamel,
            openModeSnake,
            openModeCamel,
            mask,
            null,
        )
    }

    /**
     * A null payload is rejected up front, and each property is then written under its key in
     * option order.
     */
    override fun toJson(writer: JsonWriter, value_: EnterpriseUsagePayload?) {
        val value = value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )

        writer.beginObject()
        writer.name("detail_url")
        stringAdapter.toJson(writer, value.detailUrlSnake)
        writer.name("detailUrl")
        stringAdapter.toJson(writer, value.detailUrlCamel)
        writer.name("open_mode")
        stringAdapter.toJson(writer, value.openModeSnake)
        writer.name("openMode")
        stringAdapter.toJson(writer, value.openModeCamel)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EnterpriseUsagePayload)"
}
