/*
 * Reads and writes WorkspaceNameSource as a JSON object whose environment_id and workspace_id are
 * both required strings. fromJson matches each key by its index in fieldOptions, skips unknown
 * keys, and builds the object after endObject. toJson writes both keys in a fixed order.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WorkspaceNameSourceJsonAdapter(moshi: Moshi) : JsonAdapter<WorkspaceNameSource>() {
    private val fieldOptions: JsonReader.Options = JsonReader.Options.of("environment_id", "workspace_id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "environmentID")

    override fun fromJson(reader: JsonReader): WorkspaceNameSource {
        reader.beginObject()
        var environmentID: String? = null
        var workspaceID: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(fieldOptions)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null throws unexpectedNull at once, while a repeated key overwrites, so
                // the last value wins.
                0 -> environmentID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("environmentID", "environment_id", reader)
                1 -> workspaceID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workspaceID", "workspace_id", reader)
            }
        }
        reader.endObject()
        // An absent key shows up only here, after the whole object was read, as missingProperty
        // naming both the Kotlin and JSON names.
        return WorkspaceNameSource(
            environmentID = environmentID ?: throw Util.missingProperty("environmentID", "environment_id", reader),
            workspaceID = workspaceID ?: throw Util.missingProperty("workspaceID", "workspace_id", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: WorkspaceNameSource?) {
        // Nullable values must go through nullSafe(), which writes JSON null instead of reaching
        // this throw.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("environment_id"); stringAdapter.toJson(writer, value.environmentID)
        writer.name("workspace_id"); stringAdapter.toJson(writer, value.workspaceID)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WorkspaceNameSource)"
}
