/*
 * Converts ControlSessionsResponse to and from JSON with the keys data and has_more. fromJson
 * requires data, treats has_more as optional, and records in seen0 whether has_more was read. If
 * it was read, the plain constructor runs; otherwise a cached reflective constructor lets the
 * class apply its own default. toJson writes both keys and passes a null hasMore to the nullable
 * Boolean adapter.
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

class ControlSessionsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ControlSessionsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "has_more")

    /**
     * The SkipBadListElements qualifier makes Moshi resolve this list through the adapter
     * registered for that annotation, which matches the annotation on
     * ControlSessionsResponse.data.
     */
    private val listOfControlSessionDTOAdapter:
        JsonAdapter<List<ControlSessionDTO>> =
            moshi.adapter(
                Types.newParameterizedType(List::class.java, ControlSessionDTO::class.java),
                setOf(SkipBadListElements()), "data")

    /**
     * javaObjectType asks for the boxed Boolean adapter, which can read and write JSON null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasMore")

    override fun toString(): String =
        buildString(45) { append("GeneratedJsonAdapter(ControlSessionsResponse)") }

    override fun fromJson(reader: JsonReader): ControlSessionsResponse {
        var builtUp0: List<ControlSessionDTO>? = null
        var builtUp1: Boolean? = null

        // Reading "has_more" clears its bit; -3 means the default value is not needed.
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
                        listOfControlSessionDTOAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("data_", "data", reader)

                1 -> {
                    // An explicit null still clears the bit, so it counts as present and becomes
                    // hasMore = null directly.
                    builtUp1 = nullableBooleanAdapter.fromJson(reader)
                    seen0 = seen0 and 2.inv()
                }
            }
        }
        reader.endObject()

        return if (seen0 == -3) {
            ControlSessionsResponse(
                data = builtUp0 ?: throw Util.missingProperty("data_", "data", reader),
                hasMore = builtUp1)
        } else {
            // This branch runs when has_more was absent. For example, {"data": []} leaves seen0 at
            // -1, and its set bit 1 makes the synthetic constructor use the declared default null;
            // data is still checked before the call.
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?: (ControlSessionsResponse::class.java
                .getDeclaredConstructor(
                    List::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it })
            localConstructor.newInstance(
                builtUp0 ?: throw Util.missingProperty("data_", "data", reader),
                builtUp1,
                seen0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ControlSessionsResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("data")
        listOfControlSessionDTOAdapter.toJson(writer, value_.data)
        writer.name("has_more")
        nullableBooleanAdapter.toJson(writer, value_.hasMore)
        writer.endObject()
    }

    /**
     * Cached once found, so the reflective lookup normally runs just for the first payload that
     * omits has_more.
     */
    @Volatile private var constructorRef: Constructor<ControlSessionsResponse>? = null
}
