/*
 * Reads and writes BridgeInfoDTO as a JSON object with the keys machine_name and directory,
 * ignoring any other key. Each key found clears one bit of a mask. With both keys present the
 * plain constructor is used; otherwise the cached default-arguments constructor fills the missing
 * properties with their null defaults. toJson writes both names and throws on a null value.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BridgeInfoDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BridgeInfoDTO>() {
    /**
     * machine_name is option 0 and clears bit 0; directory is option 1 and clears bit 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("machine_name", "directory")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "machineName",
        )
    @Volatile
    private var constructorRef: Constructor<BridgeInfoDTO>? = null

    @Override
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): BridgeInfoDTO {
        var mask0 = -1
        reader.beginObject()
        var machineName: String? = null
        var directory: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    machineName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    directory = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if only directory is present, bit 0 stays set and the mask is 0xfffffffe, so
        // machineName takes its default. If neither key appears, the mask stays -1 and both
        // properties take their defaults.
        return if (mask0 == 0xfffffffc.toInt()) {
            BridgeInfoDTO(
                machineName = machineName,
                directory = directory,
            )
        } else {
            // The lookup runs on the first object missing a key, and the result is reused after
            // that.
            val constructorRef =
                this.constructorRef ?: BridgeInfoDTO::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            val newInstance =
                constructorRef.newInstance(
                    machineName,
                    directory,
                    mask0,
                    null,
                )
            newInstance
        }
    }

    @Override
    override fun toJson(
        writer: JsonWriter,
        value_: BridgeInfoDTO?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The writer uses the same snake_case key the reader expects, so the output reads back
        // unchanged.
        writer.name("machine_name")
        stringAdapter.toJson(writer, value_.machineName)
        writer.name("directory")
        stringAdapter.toJson(writer, value_.directory)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BridgeInfoDTO)"
    }
}
