/*
 * Reads and writes DedicatedResourcePackageLabel as a JSON object. One string adapter handles
 * "dimension" and "value", and one string-to-string map adapter handles both translation keys.
 * fromJson stores each recognized key in a local and clears that key's bit in a mask. After the
 * object ends, it calls the plain constructor if all four keys appeared; otherwise it uses the
 * Kotlin defaults constructor, which is looked up by reflection and cached. The snake and camel
 * translation keys map to separate properties in both directions.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class DedicatedResourcePackageLabelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DedicatedResourcePackageLabel>() {
    /**
     * Position in this list must match the when branches in fromJson: selectName returns 0 for
     * "dimension" through 3 for "valueI18n", and -1 for any other key.
     */
    private val options = Options.of(
        "dimension",
        "value",
        "value_i18n",
        "valueI18n",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "dimension")
    private val mapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(),
        "valueI18nSnake",
    )

    /**
     * Filled on the first read that lacks a key; later reads reuse it instead of repeating the
     * reflective lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<DedicatedResourcePackageLabel>? = null

    override fun fromJson(reader: JsonReader): DedicatedResourcePackageLabel {
        // Starts with every bit set, and each key read clears its own bit (1, 2, 4, 8); a bit
        // still set makes the defaults constructor use that parameter's default. For example, a
        // body with only "dimension" and "value" gives -1 and ~1 and ~2 = -4, so both map bits
        // stay set.
        var mask = -1
        reader.beginObject()
        var dimension: String? = null
        var value: String? = null
        var valueI18nSnake: Map<String, String>? = null
        var valueI18nCamel: Map<String, String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dimension = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    value = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    valueI18nSnake = mapAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    valueI18nCamel = mapAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 has exactly the four low bits clear, meaning all four keys appeared, so no default
        // is needed.
        if (mask == -16) {
            return DedicatedResourcePackageLabel(
                dimension,
                value,
                valueI18nSnake,
                valueI18nCamel,
            )
        }

        // Some properties were absent: let the synthetic defaults constructor fill them in.
        val constructor = cachedConstructor ?: DedicatedResourcePackageLabel::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Map::class.java,
            Map::class.java,
            Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java,
        ).also { cachedConstructor = it }

        return constructor.newInstance(
            dimension,
            value,
            valueI18nSnake,
            valueI18nCamel,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DedicatedResourcePackageLabel?) {
        val value = value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )

        writer.beginObject()
        writer.name("dimension")
        stringAdapter.toJson(writer, value.dimension)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("value_i18n")
        mapAdapter.toJson(writer, value.valueI18nSnake)
        writer.name("valueI18n")
        mapAdapter.toJson(writer, value.valueI18nCamel)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DedicatedResourcePackageLabel)"
}
