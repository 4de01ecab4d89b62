/*
 * Reads and writes ControlProjectsResponse as a JSON object with "data" and "has_more" keys
 * through Moshi. fromJson walks the object once, stores each known value, clears that key's bit in
 * a mask, and skips any other key. When both keys were seen it calls the plain constructor.
 * Otherwise it looks up, caches and calls the Kotlin defaults constructor, passing the mask so
 * that missing values take their declared defaults. toJson writes both keys in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.alnevio.mobile.core.networking.SkipBadListElements
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ControlProjectsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ControlProjectsResponse>() {
    /**
     * The index of each name here is what selectName returns: 0 for data and 1 for has_more, which
     * match the when branches and mask bits 0 and 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "has_more")

    /**
     * This adapter is requested with the SkipBadListElements qualifier, so Moshi resolves it
     * through whichever factory it has for that annotation.
     */
    private val dataAdapter: JsonAdapter<List<ControlProjectSummaryDTO>> = moshi.adapter<List<ControlProjectSummaryDTO>>(
        Types.newParameterizedType(
            kotlin.collections.List::class.java,
            ControlProjectSummaryDTO::class.java
        ), setOf(SkipBadListElements()), "data"
    )

    private val hasMoreAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet<Annotation?>(), "hasMore")

    /**
     * Caches the reflective constructor lookup across parses. Two threads racing past the null
     * check each look it up and store an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<ControlProjectsResponse?>? = null

    override fun fromJson(reader: JsonReader): ControlProjectsResponse? {
        var data: List<ControlProjectSummaryDTO>?
        var hasMore: Boolean? = false
        data = null

        // A set bit means the parameter was absent and takes its default value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    data = dataAdapter.fromJson(reader)
                    if (data == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                    mask = mask and 1.inv()
                }

                1 -> {
                    hasMore = hasMoreAdapter.fromJson(reader)
                    if (hasMore == null) {
                        throw Util.unexpectedNull("hasMore", "has_more", reader)
                    }
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC has only bits 0 and 1 clear, so it matches only when both keys were read. For
        // example, {"data":[]} leaves mask 0xFFFFFFFE and takes the defaults path. The cast and
        // the !! hold because each bit is cleared only after its non-null check.
        if (mask == 0xFFFFFFFC.toInt()) {
            return ControlProjectsResponse(data as List<ControlProjectSummaryDTO>, hasMore!!)
        }
        // Some parameters are missing, so the synthetic defaults constructor is used.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = ControlProjectsResponse::class.java.getDeclaredConstructor(
                MutableList::class.java,
                Boolean::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // Absent values are passed as their placeholders (null for data, false for hasMore), and
        // each set bit makes the constructor use the default instead. The trailing null fills the
        // DefaultConstructorMarker slot.
        return localConstructor.newInstance(data, hasMore, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ControlProjectsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.name("has_more")
        hasMoreAdapter.toJson(writer, value.hasMore)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ControlProjectsResponse)"
    }
}
