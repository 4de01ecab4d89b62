/*
 * Converts ControllerEventsResult to and from JSON with the keys event_id, sequence_num and
 * duplicate. event_id and sequence_num are required and non-null. duplicate is optional but may
 * not be null, and its presence is tracked in bit 2 of seen0. When duplicate was read, fromJson
 * calls the constructor directly; otherwise it uses a cached reflective constructor so that the
 * class default applies. toJson always writes all three keys.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ControllerEventsResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<ControllerEventsResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event_id", "sequence_num", "duplicate")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "eventId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "sequenceNum")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "duplicate")

    override fun toString(): String =
        buildString(44) { append("GeneratedJsonAdapter(ControllerEventsResult)") }

    override fun fromJson(reader: JsonReader): ControllerEventsResult {
        var builtUp0: String? = null
        var builtUp1: Int? = null
        // Starts as false rather than null because the reflective constructor takes a primitive
        // boolean, and newInstance cannot unbox null; when duplicate is absent, the mask makes the
        // constructor ignore this value anyway.
        var builtUp2: Boolean? = false

        // Reading "duplicate" clears its bit; -5 means the default value is not needed.
        var seen0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    builtUp0 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("eventId", "event_id", reader)

                1 ->
                    builtUp1 =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("sequenceNum", "sequence_num", reader)

                2 -> {
                    builtUp2 =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("duplicate", "duplicate", reader)
                    seen0 = seen0 and 4.inv()
                }
            }
        }
        reader.endObject()

        // Checking bit 2 alone: -1 with bit 2 cleared is -5, reached only if a duplicate value was
        // read, so builtUp2 holds a non-null value for the cast below.
        return if (seen0 == -5) {
            ControllerEventsResult(
                eventId = builtUp0 ?: throw Util.missingProperty("eventId", "event_id", reader),
                sequenceNum = builtUp1
                        ?: throw Util.missingProperty("sequenceNum", "sequence_num", reader),
                duplicate = builtUp2 as Boolean)
        } else {
            // For example, {"event_id":"a","sequence_num":7} leaves seen0 at -1; bit 2 is set, so
            // the synthetic constructor substitutes duplicate = false and yields
            // ControllerEventsResult("a", 7, false).
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?: (ControllerEventsResult::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it })
            // The required fields are checked again because this path bypasses the plain
            // constructor call above; the final null fills the DefaultConstructorMarker parameter.
            localConstructor.newInstance(
                builtUp0 ?: throw Util.missingProperty("eventId", "event_id", reader),
                builtUp1 ?: throw Util.missingProperty("sequenceNum", "sequence_num", reader),
                builtUp2,
                seen0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ControllerEventsResult?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("event_id")
        stringAdapter.toJson(writer, value_.eventId)
        writer.name("sequence_num")
        intAdapter.toJson(writer, value_.sequenceNum)
        writer.name("duplicate")
        booleanAdapter.toJson(writer, value_.duplicate)
        writer.endObject()
    }

    /**
     * Volatile so that a constructor cached by one thread is visible to others; a race at most
     * repeats the reflective lookup.
     */
    @Volatile private var constructorRef: Constructor<ControllerEventsResult>? = null
}
