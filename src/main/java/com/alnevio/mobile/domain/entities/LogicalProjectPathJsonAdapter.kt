/*
 * Turns JSON objects into LogicalProjectPath and back with a Moshi streaming reader and writer.
 * value is required, while role and style have defaults in the class. fromJson therefore tracks
 * which optional keys appeared in a bit mask. It then calls either the primary constructor or a
 * synthetic defaults constructor, which it finds by reflection and caches in a field.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LogicalProjectPathJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LogicalProjectPath>() {
    /**
     * Positions must line up with the when branches: 0 is value, 1 is role and 2 is style.
     */
    private val options = JsonReader.Options.of("value", "role", "style")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "value")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "role")

    @Volatile
    private var constructor: Constructor<LogicalProjectPath>? = null

    override fun fromJson(reader: JsonReader): LogicalProjectPath {
        var result: LogicalProjectPath?
        // Each present optional property clears its bit; the synthetic constructor fills in defaults for the rest.
        var resultsBitField = -1
        reader.beginObject()

        var value: String? = null
        var role: String? = null
        var style: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for value is rejected here, before any constructor
                    // runs.
                    value =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("value__", "value", reader)
                }

                1 -> {
                    role = nullableStringAdapter.fromJson(reader)
                    resultsBitField = resultsBitField and 2.inv()
                }

                2 -> {
                    style = nullableStringAdapter.fromJson(reader)
                    resultsBitField = resultsBitField and 4.inv()
                }
            }
        }
        reader.endObject()
        // Only role (bit 2) and style (bit 4) are tracked, so -1 with both cleared is -7: every
        // optional key was present and no default is needed.
        if (resultsBitField == -7) {
            value =
                value ?: throw Util.missingProperty("value__", "value", reader)
            result =
                LogicalProjectPath(
                    value = value,
                    role = role,
                    style = style,
                )
        } else {
            // Example: if only role is present, -1 and ~2 gives -3; bit 4 stays set, so the
            // synthetic constructor substitutes the default for style.
            var localConstructor: Constructor<LogicalProjectPath>? = this.constructor
            if (localConstructor == null) {
                localConstructor =
                    LogicalProjectPath::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                this.constructor = localConstructor
            }
            // value has no bit, so its presence is checked separately; a missing key throws even
            // though role and style could default.
            value = value ?: throw Util.missingProperty("value__", "value", reader)
            result =
                localConstructor.newInstance(
                    value,
                    role,
                    style,
                    resultsBitField,
                    null,
                )
        }
        return result
    }

    override fun toJson(
        writer: JsonWriter,
        value: LogicalProjectPath?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written in options order on each call, role and style included even when
        // they are null.
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("role")
        nullableStringAdapter.toJson(writer, value.role)
        writer.name("style")
        nullableStringAdapter.toJson(writer, value.style)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(LogicalProjectPath)") }
}
