/*
 * Reads and writes AppAnalyticsConfigResponse, whose single field enabled has a default. fromJson
 * records in a bit mask whether enabled appeared. When it did, fromJson calls the plain
 * constructor; when it did not, it goes through the reflective defaults constructor, which is
 * cached in constructorRef for later calls. toJson always writes the enabled field.
 */
package com.alnevio.mobile.app.audit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class AppAnalyticsConfigResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppAnalyticsConfigResponse>() {
    @Volatile
    var constructorRef: Constructor<AppAnalyticsConfigResponse>? = null

    val options: JsonReader.Options = JsonReader.Options.of("enabled")

    val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "enabled",
        )

    override fun fromJson(reader: JsonReader): AppAnalyticsConfigResponse {
        var enabled = false
        // A cleared bit marks a property that was read; the rest take their defaults.
        var bitMask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> reader.skipName().also { reader.skipValue() }
                0 -> {
                    enabled = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("enabled", "enabled", reader)
                    bitMask = bitMask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()

        // 0xfffffffe means bit 0 was cleared, so enabled came from the JSON and the plain
        // constructor is enough; a mask still at -1 means the field was absent.
        return when (bitMask == 0xfffffffe.toInt()) {
            true -> AppAnalyticsConfigResponse(enabled)
            else -> {
                val localConstructor: Constructor<AppAnalyticsConfigResponse> =
                    this.constructorRef
                        ?: AppAnalyticsConfigResponse::class.java
                            .getDeclaredConstructor(
                                Boolean::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                DEFAULT_CONSTRUCTOR_MARKER,
                            ).also { this.constructorRef = it }
                // Passing -1 leaves bit 0 set, so this constructor substitutes the declared
                // default false for enabled; the trailing null fills the marker parameter.
                localConstructor.newInstance(enabled, bitMask, null)
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AppAnalyticsConfigResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AppAnalyticsConfigResponse)"
}
