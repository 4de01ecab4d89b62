/*
 * Reads and writes RemoteFileReceipt JSON with Moshi, mapping four snake_case keys to its
 * properties. fromJson keeps each value in a nullable local, skips unknown keys, and builds the
 * receipt only after the object closes, so key order in the input does not matter. Required fields
 * fail in two ways: an explicit JSON null throws at the read, and a missing key throws when the
 * receipt is built. toJson writes all four keys in declaration order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2

class RemoteFileReceiptJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteFileReceipt>() {
    private val options: Options =
        Options.of("version", "prepare_id", "attachment_id", "local_path")

    private val versionAdapter: JsonAdapter<Int> =
        moshi.adapter(Integer.TYPE, emptySet(), "version")

    private val prepareIDAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "prepareID")

    /**
     * Serves both attachment_id and local_path, since both are nullable strings.
     */
    private val attachmentIDAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "attachmentID")

    override fun toString(): String =
        "GeneratedJsonAdapter(RemoteFileReceipt)"

    override fun fromJson(reader: JsonReader): RemoteFileReceipt {
        var version: Int? = null
        var prepareID: String? = null
        var attachmentID: String? = null
        var localPath: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
                1 -> {
                    prepareID = prepareIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prepareID", "prepare_id", reader)
                }
                2 -> {
                    attachmentID = attachmentIDAdapter.fromJson(reader)
                }
                3 -> {
                    localPath = attachmentIDAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // Example: {"prepare_id":"p"} passes the loop but throws missingProperty for version here,
        // while the absent attachment_id and local_path simply become null.
        return RemoteFileReceipt(
            version = version ?: throw Util.missingProperty("version", "version", reader),
            prepareID = prepareID ?: throw Util.missingProperty("prepareID", "prepare_id", reader),
            attachmentID = attachmentID,
            localPath = localPath,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: RemoteFileReceipt?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("version")
        // The version value is passed to TextUtils2.writeIntField together with the "prepare_id"
        // key string, and the prepareID value is written right after that call returns.
        TextUtils2.writeIntField(value.version, versionAdapter, writer, "prepare_id")
        prepareIDAdapter.toJson(writer, value.prepareID)
        writer.name("attachment_id")
        attachmentIDAdapter.toJson(writer, value.attachmentID)
        writer.name("local_path")
        attachmentIDAdapter.toJson(writer, value.localPath)
        writer.endObject()
    }
}
