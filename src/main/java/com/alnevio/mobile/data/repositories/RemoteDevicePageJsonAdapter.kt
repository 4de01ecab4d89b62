/*
 * Converts the device page JSON object with keys data, has_more and next_cursor to and from
 * RemoteDevicePage using Moshi. fromJson reads each known key through its own adapter, skips
 * unknown keys, and clears one bit of an int mask per key seen. When all three keys appeared it
 * calls the primary constructor; otherwise it looks up the constructor that takes the mask and a
 * marker, caches it, and lets parameters whose bits stayed set take their declared defaults.
 * toJson writes the three keys in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.alnevio.mobile.domain.entities.RemoteDevice
import java.lang.reflect.Constructor
import app.audit.AuditTextUtils

class RemoteDevicePageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteDevicePage>() {
    /**
     * Filled by the first fromJson call that misses a key; volatile so a constructor stored by one
     * thread is seen by others, and racing lookups each store the same constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<RemoteDevicePage>? = null

    private val options: Options =
        Options.of("data", "has_more", "next_cursor")

    private val dataAdapter: JsonAdapter<List<RemoteDevice>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RemoteDevice::class.java),
            emptySet(),
            "data",
        )

    private val hasMoreAdapter: JsonAdapter<Boolean> =
        moshi.adapter(java.lang.Boolean.TYPE, emptySet(), "hasMore")

    private val nextCursorAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nextCursor")

    override fun toString(): String =
        "GeneratedJsonAdapter(RemoteDevicePage)"

    override fun fromJson(reader: JsonReader): RemoteDevicePage {
        // All bits start set; bit 0 is cleared for data, bit 1 for has_more and bit 2 for
        // next_cursor. Example: an object with only data gives -1 and not 1, which is 0xFFFFFFFE.
        var constructorInvokeMask = -1
        var data: List<RemoteDevice>? = null
        var hasMore: Boolean? = false
        var nextCursor: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for data throws here, while a missing data key only
                    // leaves bit 0 set.
                    data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                    constructorInvokeMask = constructorInvokeMask and (0xFFFFFFFF.toInt() xor (1 shl 0))
                }
                1 -> {
                    hasMore = hasMoreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasMore", "has_more", reader)
                    constructorInvokeMask = constructorInvokeMask and (0xFFFFFFFF.toInt() xor (1 shl 1))
                }
                2 -> {
                    nextCursor = nextCursorAdapter.fromJson(reader)
                    constructorInvokeMask = constructorInvokeMask and (0xFFFFFFFF.toInt() xor (1 shl 2))
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF8 is -1 with bits 0 to 2 cleared, so this branch runs only when all three keys
        // were read.
        if (constructorInvokeMask == 0xFFFFFFF8.toInt()) {
            return RemoteDevicePage(
                data = data as List<com.alnevio.mobile.domain.entities.RemoteDevice>,
                hasMore = hasMore as Boolean,
                nextCursor = nextCursor,
            )
        }
        @Suppress("UNCHECKED_CAST")
        val constructor = cachedConstructor ?: run {
            val types =
                arrayOf<Class<*>>(
                    List::class.java,
                    java.lang.Boolean.TYPE,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!,
                )
            RemoteDevicePage::class.java
                .getDeclaredConstructor(*types)
                .also { cachedConstructor = it }
        }

        // Arguments follow the order of the types array; each parameter whose mask bit is still
        // set gets its declared default, and the trailing null fills the marker slot.
        return constructor.newInstance(
            data,
            hasMore,
            nextCursor,
            constructorInvokeMask,
            /* DefaultConstructorMarker */ null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: RemoteDevicePage?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("has_more")
        // The has_more value is passed to AuditTextUtils.writeAuditFlag together with the
        // "next_cursor" key string, and the cursor value is written right after that call returns.
        AuditTextUtils.writeAuditFlag(value.hasMore, hasMoreAdapter, writer, "next_cursor")
        nextCursorAdapter.toJson(writer, value.nextCursor)
        writer.endObject()
    }
}
