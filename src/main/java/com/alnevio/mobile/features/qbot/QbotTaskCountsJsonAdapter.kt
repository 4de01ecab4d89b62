/*
 * Converts QbotTaskCounts to and from a JSON object with the keys pending, running and completed.
 * fromJson accepts the keys in any order, skips unknown ones and records in a bitmask which of the
 * three it saw. When all three appear it calls the plain constructor; otherwise it calls Kotlin's
 * defaults constructor by reflection so missing keys take their declared defaults. toJson always
 * writes all three keys.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotTaskCountsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QbotTaskCounts>() {
    /**
     * Key order here fixes the indexes selectName returns below: 0 pending, 1 running, 2
     * completed.
     */
    private val options = JsonReader.Options.of("pending", "running", "completed")

    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "pending")

    /**
     * Filled lazily on the first decode that lacks a key; if two threads race, each stores an
     * equivalent constructor, and volatile makes the stored one visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<QbotTaskCounts>? = null

    override fun toString(): String = "GeneratedJsonAdapter(QbotTaskCounts)"

    override fun fromJson(reader: JsonReader): QbotTaskCounts {
        var pending: Long? = 0L

        var running: Long? = 0L

        var completed: Long? = 0L

        // A cleared bit marks a property read from JSON; set bits fall back to the constructor default.
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws a JsonDataException rather than falling back to
                    // the default.
                    pending = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pending",
                        "pending",
                        reader
                    )
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    running = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "running",
                        "running",
                        reader
                    )
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    completed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "completed",
                        "completed",
                        reader
                    )
                    mask = mask and 0x4.inv()
                }


                -1 -> {
                    // Unrecognised keys, index -1, are consumed together with their values so the
                    // loop can move on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the three low bits cleared, meaning every key was present; e.g.
        // omitting completed leaves bit 0x4 set and takes the reflective path.
        if (mask == 0xfffffff8.toInt()) {
            return QbotTaskCounts(pending as Long, running as Long, completed as Long)
        }
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = QbotTaskCounts::class.java.getDeclaredConstructor(
                java.lang.Long.TYPE, java.lang.Long.TYPE,
                java.lang.Long.TYPE, java.lang.Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // Each set bit tells the constructor to ignore the passed placeholder 0 and use that
        // property's default instead.
        return localConstructor.newInstance(
            pending, running,
            completed, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: QbotTaskCounts?) {
        // Null input fails here; callers that need null support must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("pending")
        longAdapter.toJson(writer, value.pending)


        writer.name("running")
        longAdapter.toJson(writer, value.running)


        writer.name("completed")
        longAdapter.toJson(writer, value.completed)
        writer.endObject()
    }

}
