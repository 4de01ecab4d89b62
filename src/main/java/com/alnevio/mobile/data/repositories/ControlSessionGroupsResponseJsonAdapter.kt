/*
 * Converts ControlSessionGroupsResponse to and from a JSON object with the keys group_by and
 * groups, and passes each value to a delegate adapter taken from Moshi. fromJson reads the keys in
 * any order and clears one bit of seen0 for each key it reads. It then uses the plain constructor
 * when both keys were seen, or a cached reflective constructor that applies defaults for the
 * missing ones. toJson always writes both keys in the same order.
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

class ControlSessionGroupsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ControlSessionGroupsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("group_by", "groups")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "groupBy")

    /**
     * This adapter is requested with the SkipBadListElements qualifier, so the list goes through
     * whatever adapter the Moshi instance provides for that annotation, not a plain list adapter.
     */
    private val listOfControlSessionGroupDTOAdapter:
        JsonAdapter<List<ControlSessionGroupDTO>> =
            moshi.adapter(
                Types.newParameterizedType(List::class.java, ControlSessionGroupDTO::class.java),
                setOf(SkipBadListElements()), "groups")

    override fun toString(): String =
        buildString(50) { append("GeneratedJsonAdapter(ControlSessionGroupsResponse)") }

    override fun fromJson(reader: JsonReader): ControlSessionGroupsResponse {
        var builtUp0: String? = null
        var builtUp1: List<ControlSessionGroupDTO>? = null

        // Each property read clears its bit; -4 means both were present in the JSON.
        var seen0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys not in options give -1 and are skipped along with their value; a repeated key
            // overwrites what was read before.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // JSON null is accepted here and still clears bit 0, so an explicit null is
                    // kept as given rather than treated as absent.
                    builtUp0 = nullableStringAdapter.fromJson(reader)
                    seen0 = seen0 and 1.inv()
                }

                1 -> {
                    builtUp1 =
                        listOfControlSessionGroupDTOAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("groups", "groups", reader)
                    seen0 = seen0 and 2.inv()
                }
            }
        }
        reader.endObject()

        return if (seen0 == -4) {
            @Suppress("UNCHECKED_CAST")
            ControlSessionGroupsResponse(
                builtUp0, builtUp1 as List<ControlSessionGroupDTO>)
        } else {
            // This branch runs when a key was missing. For example, an object with only group_by
            // leaves seen0 at -2, and its set bit 1 tells the synthetic constructor to use the
            // default for groups; the trailing null fills the marker parameter.
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?: (ControlSessionGroupsResponse::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it })
            localConstructor.newInstance(builtUp0, builtUp1, seen0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ControlSessionGroupsResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("group_by")
        nullableStringAdapter.toJson(writer, value_.groupBy)
        writer.name("groups")
        listOfControlSessionGroupDTOAdapter.toJson(writer, value_.groups)
        writer.endObject()
    }

    /**
     * Filled on first use so that later payloads skip the reflective lookup; volatile makes the
     * cached value visible across threads.
     */
    @Volatile private var constructorRef: Constructor<ControlSessionGroupsResponse>? = null
}
