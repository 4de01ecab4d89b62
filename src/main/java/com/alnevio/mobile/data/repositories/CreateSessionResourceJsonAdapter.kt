/*
 * Converts a CreateSessionResource to and from a JSON object with the keys "type", "file_id" and
 * "mount_path". All three fields are strings, so one String adapter, typeAdapter, reads and writes
 * every value. fromJson fills three nullable locals while scanning keys. It then builds the
 * resource, throwing for the first required field that is missing. toJson writes the three keys in
 * the same order as options.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CreateSessionResourceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateSessionResource>() {
    /**
     * Indices 0, 1 and 2 in fromJson's when follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "file_id", "mount_path")

    /**
     * The only adapter here; it serves fileId and mountPath as well, because their types are
     * identical.
     */
    private val typeAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): CreateSessionResource {
        reader.beginObject()
        var type: String? = null
        var fileId: String? = null
        var mountPath: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    type =
                        typeAdapter.fromJson(reader)
                            ?: throw unexpectedNull("type", "type", reader)
                // Error messages name both the Kotlin property and the JSON key, for example
                // "fileId" and "file_id".
                1 ->
                    fileId =
                        typeAdapter.fromJson(reader)
                            ?: throw unexpectedNull("fileId", "file_id", reader)
                // A JSON null for any of the three keys throws during the loop. A repeated key
                // keeps its last value.
                2 ->
                    mountPath =
                        typeAdapter.fromJson(reader)
                            ?: throw unexpectedNull("mountPath", "mount_path", reader)
                -1 -> {
                    // Keys that are not listed are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so if several keys are missing, the error reports type
        // first, then fileId, then mountPath.
        return CreateSessionResource(
            type = type ?: throw missingProperty("type", "type", reader),
            fileId = fileId ?: throw missingProperty("fileId", "file_id", reader),
            mountPath = mountPath ?: throw missingProperty("mountPath", "mount_path", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CreateSessionResource?,
    ) {
        // Null resources can only be written through a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("file_id")
        typeAdapter.toJson(writer, value.fileId)
        writer.name("mount_path")
        typeAdapter.toJson(writer, value.mountPath)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(").append("CreateSessionResource").append(')') }
}
