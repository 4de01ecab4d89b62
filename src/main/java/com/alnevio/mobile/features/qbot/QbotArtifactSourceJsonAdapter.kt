/*
 * Reads and writes QbotArtifactSource as a JSON object with five string keys, any of which may be
 * absent or null. fromJson records which keys appeared in a bit mask. If all five appeared, it
 * calls the primary constructor; otherwise it calls a reflective constructor that fills in
 * defaults, which it looks up once and caches in constructorRef. The JSON key thread_id is carried
 * by the workerTaskId property in both directions.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotArtifactSourceJsonAdapter(moshi: Moshi) : JsonAdapter<QbotArtifactSource>() {
    /**
     * The order of names fixes the index that selectName returns, so it must match the when
     * branches in fromJson: task_id is 0 and workspace_id is 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("task_id", "thread_id", "task_title", "message_id", "workspace_id")
    /**
     * One nullable String adapter serves all five properties, so an explicit JSON null is accepted
     * for each of them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "taskId")

    // Synthetic constructor that fills in default values for properties absent from the JSON
    @Volatile
    private var constructorRef: Constructor<QbotArtifactSource>? = null

    override fun fromJson(reader: JsonReader): QbotArtifactSource {
        reader.beginObject()
        var taskId: String? = null
        var threadId: String? = null
        var taskTitle: String? = null
        var messageId: String? = null
        var workspaceId: String? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1
        // mask0 starts at -1, and bit n is cleared when the key at options index n is read. Once
        // all five keys are read it is -1 with bits 0 to 4 cleared, which is -32.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    taskId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    threadId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    taskTitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    messageId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    workspaceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Keys outside the five are skipped together with their values rather than
                    // rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If only task_id and task_title arrive, mask0 is -1 & ~1 & ~4 = -6. Bits 1, 3 and 4 stay
        // set, so the constructor below gives threadId, messageId and workspaceId their defaults.
        if (mask0 == -32) {
            return QbotArtifactSource(
                taskId = taskId,
                workerTaskId = threadId,
                taskTitle = taskTitle,
                messageId = messageId,
                workspaceId = workspaceId,
            )
        }
        // Concurrent first calls may each do the lookup; whichever result is stored last is kept.
        val localConstructor: Constructor<QbotArtifactSource> = this.constructorRef
            ?: QbotArtifactSource::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(taskId, threadId, taskTitle, messageId, workspaceId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: QbotArtifactSource?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("task_id")
        stringAdapter.toJson(writer, value.taskId)
        writer.name("thread_id")
        stringAdapter.toJson(writer, value.workerTaskId)
        writer.name("task_title")
        stringAdapter.toJson(writer, value.taskTitle)
        writer.name("message_id")
        stringAdapter.toJson(writer, value.messageId)
        writer.name("workspace_id")
        stringAdapter.toJson(writer, value.workspaceId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotArtifactSource)"
}
