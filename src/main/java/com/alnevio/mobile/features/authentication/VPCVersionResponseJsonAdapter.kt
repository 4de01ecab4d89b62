/*
 * Converts VPCVersionResponse to and from JSON for Moshi. fromJson reads only the version key and
 * skips all others. A one-bit mask records whether that key appeared. If it did, the primary
 * constructor builds the result. If not, the cached default-argument constructor receives the mask
 * and fills in the default. toJson always writes the version name, followed by whatever
 * stringAdapter emits for the value.
 */
package com.alnevio.mobile.features.authentication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VPCVersionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VPCVersionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version")

    /**
     * The adapter is nullable, so a JSON null for version gives a null field rather than an error.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "version")

    @Volatile
    private var constructorCache: Constructor<VPCVersionResponse>? = null
    override fun fromJson(reader: JsonReader): VPCVersionResponse {
        var version: String? = null
        var mask1 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // version
                    version = stringAdapter.fromJson(reader)
                    // Clears bit 1 even when the value read was null, so an explicit null counts
                    // as present.
                    mask1 = mask1 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means the version key appeared. A missing key leaves the mask at -1, and the default
        // constructor is used.
        if (mask1 == -2) {
            return VPCVersionResponse(
                version = version
            )
        } else {
            val localConstructor = constructorCache
                ?: VPCVersionResponse::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorCache = it }
            // The mask -1 marks version for its default, which is null.
            return localConstructor.newInstance(version, mask1, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: VPCVersionResponse?) {
        if (value == null) {
            // A null value throws, so nullable responses need a nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String {
        // 40 is only the initial capacity of the builder.
        return buildString(40) { this.append("GeneratedJsonAdapter(").append("VPCVersionResponse").append(')')
        }
    }
}
