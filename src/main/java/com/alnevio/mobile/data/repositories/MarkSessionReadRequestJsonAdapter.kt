/*
 * Converts MarkSessionReadRequest to and from a JSON object with keys last_seq and
 * through_payload_uuid, using one nullable Int adapter and one nullable String adapter. fromJson
 * tracks which keys are present in a bitmask and uses the plain constructor only when both were
 * seen. Otherwise it calls the defaults constructor through reflection and caches that lookup in
 * constructorRef.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MarkSessionReadRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MarkSessionReadRequest>() {

    private val intNullableAdapter: JsonAdapter<Int?>

    private val options: JsonReader.Options = JsonReader.Options.of("last_seq", "through_payload_uuid")

    private val stringNullableAdapter: JsonAdapter<String?> // kotlin.String?

    @Volatile
    private var constructorRef: Constructor<MarkSessionReadRequest>? = null

    init {
        val t = emptySet<Annotation>()
        // Int::class.javaObjectType asks for the boxed Integer adapter, so a JSON null decodes to
        // null instead of failing as a primitive int would.
        this.intNullableAdapter = moshi.adapter(Int::class.javaObjectType, t, "lastSeq")
        this.stringNullableAdapter = moshi.adapter(String::class.java, t, "throughPayloadUUID")
    }

    override fun toString(): String {
        return buildString(44) { append("GeneratedJsonAdapter(MarkSessionReadRequest)") }
    }

    override fun fromJson(reader: JsonReader): MarkSessionReadRequest {
        var intVal: Int? = null
        var strVal: String? = null
        reader.beginObject()
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    intVal = this.intNullableAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    strVal = this.stringNullableAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        if (mask == -4) {
            return MarkSessionReadRequest(intVal, strVal)
        }
        var constructor = this.constructorRef
        if (constructor == null) {
            // The parameter list is the two properties, then an int mask of defaulted parameters,
            // then the marker type. It must match the declared constructor, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val parameterTypes = arrayOf(Int::class.javaObjectType, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructor = MarkSessionReadRequest::class.java.getDeclaredConstructor(*parameterTypes)
            this.constructorRef = constructor
        }
        // For a body with only last_seq, the mask is -2, and bit 1 stays set, so
        // throughPayloadUUID takes its null default. The trailing null fills the marker slot.
        val newInstance = constructor.newInstance(intVal, strVal, mask, null)
        return newInstance
    }

    override fun toJson(writer: JsonWriter, value: MarkSessionReadRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("last_seq")
        this.intNullableAdapter.toJson(writer, value.lastSeq)
        writer.name("through_payload_uuid")
        this.stringNullableAdapter.toJson(writer, value.throughPayloadUUID)
        writer.endObject()
    }
}
