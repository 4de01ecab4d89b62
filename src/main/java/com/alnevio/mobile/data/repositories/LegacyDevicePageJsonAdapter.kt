/*
 * Reads and writes the paged LegacyDevicePage envelope. data is required and is decoded as a list
 * of LegacyDeviceDTO through Moshi, while has_more and next_cursor are optional. A bit mask tracks
 * which optional keys arrived. When both optional keys are present the plain constructor runs;
 * otherwise a cached reflective default-arguments constructor fills in the missing ones.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LegacyDevicePageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegacyDevicePage>() {
    private val options: Options = Options.of("data", "has_more", "next_cursor")
    private val listAdapter: JsonAdapter<List<LegacyDeviceDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LegacyDeviceDTO::class.java), emptySet(), "data")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "hasMore")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nextCursor")

    @Volatile
    private var cachedConstructor: Constructor<LegacyDevicePage>? = null

    override fun fromJson(reader: JsonReader): LegacyDevicePage {
        reader.beginObject()
        var data: List<LegacyDeviceDTO>? = null
        // A placeholder only: when has_more is absent, its mask bit stays set and the
        // constructor's own default applies.
        var hasMore = false
        var nextCursor: String? = null
        // has_more clears bit 1 and next_cursor clears bit 2. Bit 0 belongs to data, which has no
        // default and is never cleared.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> data = listAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)
                1 -> {
                    hasMore = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasMore", "has_more", reader)
                    mask = mask and 2.inv()
                }
                2 -> { nextCursor = stringAdapter.fromJson(reader); mask = mask and 4.inv() }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared, meaning both optional keys were read.
        if (mask == -7) {
            return LegacyDevicePage(
                data = data ?: throw Util.missingProperty("data_", "data", reader),
                hasMore = hasMore,
                nextCursor = nextCursor
            )
        }
        // If only data and next_cursor are present, the mask is -5. Bit 1 is still set, so hasMore
        // falls back to its declared false.
        var ctor = cachedConstructor
        if (ctor == null) {
            ctor = LegacyDevicePage::class.java.getDeclaredConstructor(
                List::class.java,
                Boolean::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            cachedConstructor = ctor
        }
        // data is required on this path too, so a missing data key fails before the constructor is
        // invoked.
        return ctor.newInstance(
            data ?: throw Util.missingProperty("data_", "data", reader),
            hasMore,
            nextCursor,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: LegacyDevicePage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listAdapter.toJson(writer, value_.data)
        writer.name("has_more")
        booleanAdapter.toJson(writer, value_.hasMore)
        writer.name("next_cursor")
        stringAdapter.toJson(writer, value_.nextCursor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LegacyDevicePage)"
}
