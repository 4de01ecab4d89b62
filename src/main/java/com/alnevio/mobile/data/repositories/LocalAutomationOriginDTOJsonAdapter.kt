/*
 * Reads and writes LocalAutomationOriginDTO as a JSON object with keys kind and task_id, using one
 * shared nullable String adapter for both. fromJson records in a bitmask which keys appeared. If
 * both keys were present, it calls the plain constructor. If any key was missing, it calls the
 * defaults constructor through reflection and caches that constructor for later calls.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LocalAutomationOriginDTOJsonAdapter(moshi: Moshi) : JsonAdapter<LocalAutomationOriginDTO>() {

    private val stringAdapter: JsonAdapter<String?>

    /**
     * The index order must match the when branches in fromJson: 0 is kind and 1 is task_id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind", "task_id")

    @Volatile
    private var constructorRef: Constructor<LocalAutomationOriginDTO>? = null

    init {
        val t = emptySet<Annotation>()
        this.stringAdapter = moshi.adapter(String::class.java, t, "kind")
    }

    override fun toString(): String {
        return buildString(46) { append("GeneratedJsonAdapter(LocalAutomationOriginDTO)") }
    }

    override fun fromJson(reader: JsonReader): LocalAutomationOriginDTO {
        var kind: String? = null
        var taskId: String? = null
        reader.beginObject()
        // Starts with every bit set. Any bit still set at the end marks a parameter that keeps its
        // default.
        var index = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    kind = this.stringAdapter.fromJson(reader)
                    index = index and 1.inv()
                }
                1 -> {
                    taskId = this.stringAdapter.fromJson(reader)
                    index = index and 2.inv()
                }
            }
        }
        reader.endObject()
        // When both keys are seen, bits 0 and 1 are cleared, and -1 and not 1 and not 2 gives -4.
        // If only kind appears, the mask is -2, so bit 1 tells the defaults constructor to use the
        // null default for taskId.
        if (index == -4) {
            return LocalAutomationOriginDTO(kind, taskId)
        }
        var constructor = this.constructorRef
        if (constructor == null) {
            val parameterTypes = arrayOf(String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructor = LocalAutomationOriginDTO::class.java.getDeclaredConstructor(*parameterTypes)
            this.constructorRef = constructor
        }
        val newInstance = constructor.newInstance(kind, taskId, index, null)
        return newInstance
    }

    override fun toJson(writer: JsonWriter, value: LocalAutomationOriginDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        this.stringAdapter.toJson(writer, value.kind)
        writer.name("task_id")
        this.stringAdapter.toJson(writer, value.taskId)
        writer.endObject()
    }
}
