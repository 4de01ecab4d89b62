/*
 * Converts CMAFileUploadResponse to and from JSON using snake_case keys, with a non-null string
 * adapter for the required file_id and nullable adapters for the other fields. fromJson fails at
 * once on an explicit null file_id, and fails after the object ends if file_id is absent. Optional
 * keys clear mask bits, so any missing ones take their constructor defaults. toJson writes all
 * four names and throws on a null value.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CMAFileUploadResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CMAFileUploadResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("file_id", "filename", "size_bytes", "mime_type")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "fileId",
        )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "filename",
        )
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "sizeBytes",
        )
    @Volatile
    private var constructorRef: Constructor<CMAFileUploadResponse>? = null

    @Override
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): CMAFileUploadResponse {
        // Bit 0 is never cleared because fileId has no default and is checked directly instead. A
        // complete payload clears bits 1 to 3, which gives 0xfffffff1.
        var mask0 = -1
        reader.beginObject()
        var fileId: String? = null
        var filename: String? = null
        var sizeBytes: Long? = null
        var mimeType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    fileId = stringAdapter.fromJson(reader)
                    // An explicit null file_id is rejected here with unexpectedNull, before the
                    // rest of the object is read.
                    if (fileId == null) {
                        throw Util.unexpectedNull(
                            "fileId",
                            "file_id",
                            reader,
                        )
                    }
                }

                1 -> {
                    filename = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    sizeBytes = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    mimeType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: a payload with only file_id and size_bytes clears bit 2 and gives 0xfffffffb.
        // The default-arguments branch then runs, and filename and mimeType get their null
        // defaults.
        return if (mask0 == 0xfffffff1.toInt()) {
            // The missing-property check appears in both branches because fileId is still nullable
            // here when its key never appeared.
            CMAFileUploadResponse(
                fileId = fileId ?: throw Util.missingProperty("fileId", "file_id", reader),
                filename = filename,
                sizeBytes = sizeBytes,
                mimeType = mimeType,
            )
        } else {
            // The parameter list mirrors the four properties in order, followed by the mask and
            // marker slots, and the constructor is looked up once and then cached.
            val constructorRef =
                this.constructorRef ?: CMAFileUploadResponse::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Long::class.javaObjectType,
                        String::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Set bits tell the constructor which optional arguments to replace with defaults. Bit
            // 0 stays set, but fileId has no default, so its value is used as given.
            val newInstance =
                constructorRef.newInstance(
                    fileId ?: throw Util.missingProperty("fileId", "file_id", reader),
                    filename,
                    sizeBytes,
                    mimeType,
                    mask0,
                    null,
                )
            newInstance
        }
    }

    @Override
    override fun toJson(
        writer: JsonWriter,
        value_: CMAFileUploadResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("file_id")
        stringAdapter.toJson(writer, value_.fileId)
        writer.name("filename")
        nullableStringAdapter.toJson(writer, value_.filename)
        writer.name("size_bytes")
        nullableLongAdapter.toJson(writer, value_.sizeBytes)
        writer.name("mime_type")
        nullableStringAdapter.toJson(writer, value_.mimeType)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CMAFileUploadResponse)"
    }
}
