/*
 * Converts RemoteFileResponse to and from JSON with Moshi across its nine snake_case keys.
 * fromJson reads each known key through a per-type adapter, skips unknown keys, and clears one
 * mask bit per optional key seen; file_id has no bit because it has no default. If all eight
 * optional keys appeared, the primary constructor runs directly. Otherwise the constructor taking
 * the mask and a marker is looked up once, cached in cachedConstructor, and used so absent
 * parameters get their null defaults. toJson writes all nine keys in declaration order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteFileResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteFileResponse>() {
    /**
     * Set by the first fromJson call that misses an optional key; volatile so other threads see it
     * once stored, and racing lookups each store the same constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<RemoteFileResponse>? = null

    private val options: Options =
        Options.of(
            "file_id", "upload_url", "upload_headers", "status", "filename",
            "mime_type", "size_bytes", "expires_at", "preparation",
        )

    private val fileIDAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "fileID")

    /**
     * Shared by the five nullable String fields uploadURL, status, filename, mimeType and
     * expiresAt, though it is registered under the uploadURL name.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uploadURL")

    private val uploadHeadersAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(),
            "uploadHeaders",
        )

    /**
     * Uses the boxed Long type so that a JSON null maps to a null sizeBytes instead of failing as
     * a primitive.
     */
    private val sizeBytesAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "sizeBytes")

    private val preparationAdapter: JsonAdapter<RemoteFileReceipt?> =
        moshi.adapter(RemoteFileReceipt::class.java, emptySet(), "preparation")

    override fun toString(): String =
        "GeneratedJsonAdapter(RemoteFileResponse)"

    override fun fromJson(reader: JsonReader): RemoteFileResponse {
        // Bit n, for n from 1 to 8, is cleared when option n is read; bit 0 and bits 9 and up stay
        // set. Example: reading only file_id and status clears bit 3, giving 0xFFFFFFF7.
        var constructorInvokeMask = -1
        var fileID: String? = null
        var uploadURL: String? = null
        var uploadHeaders: Map<String, String>? = null
        var status: String? = null
        var filename: String? = null
        var mimeType: String? = null
        var sizeBytes: Long? = null
        var expiresAt: String? = null
        var preparation: RemoteFileReceipt? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws here, while a missing file_id throws missingProperty
                    // later in either constructor path.
                    fileID = fileIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileID", "file_id", reader)
                }
                1 -> {
                    uploadURL = stringAdapter.fromJson(reader)
                    constructorInvokeMask = constructorInvokeMask and (0xFFFFFFFF.toInt() xor (1 shl 1))
                }
                2 -> {
                    uploadHeaders = uploadHeadersAdapter.fromJson(reader)
                    constructorInvokeMask = constructorInvokeMask and (0xFFFFFFFF.toInt() xor (1 shl 2))
                }
                3 -> {
                    status = stringAdapter.fromJson(reader)
                    constructorInvokeMask = constructorInvokeMask and (0xFFFFFFFF.toInt() xor (1 shl 3))
                }
                4 -> {
                    filename = stringAdapter.fromJson(reader)
                    constructorInvokeMask = constructorInvokeMask and (0xFFFFFFFF.toInt() xor (1 shl 4))
                }
                5 -> {
                    mimeType = stringAdapter.fromJson(reader)
                    constructorInvokeMask = constructorInvokeMask and (0xFFFFFFFF.toInt() xor (1 shl 5))
                }
                6 -> {
                    sizeBytes = sizeBytesAdapter.fromJson(reader)
                    constructorInvokeMask = constructorInvokeMask and (0xFFFFFFFF.toInt() xor (1 shl 6))
                }
                7 -> {
                    expiresAt = stringAdapter.fromJson(reader)
                    constructorInvokeMask = constructorInvokeMask and (0xFFFFFFFF.toInt() xor (1 shl 7))
                }
                8 -> {
                    preparation = preparationAdapter.fromJson(reader)
                    constructorInvokeMask = constructorInvokeMask and (0xFFFFFFFF.toInt() xor (1 shl 8))
                }
            }
        }
        reader.endObject()

        // 0xFFFFFE01 is -1 with bits 1 to 8 cleared, which matches only the case where every
        // optional key was read, so no defaults are needed.
        if (constructorInvokeMask == 0xFFFFFE01.toInt()) {
            return RemoteFileResponse(
                fileID = fileID ?: throw Util.missingProperty("fileID", "file_id", reader),
                uploadURL = uploadURL,
                uploadHeaders = uploadHeaders,
                status = status,
                filename = filename,
                mimeType = mimeType,
                sizeBytes = sizeBytes,
                expiresAt = expiresAt,
                preparation = preparation,
            )
        }
        val constructor = cachedConstructor ?: run {
            // Nine property types in declaration order, then the int mask and the marker class;
            // Long::class.javaObjectType matches the nullable Long parameter.
            val types =
                arrayOf<Class<*>>(
                    String::class.java, String::class.java, Map::class.java, String::class.java,
                    String::class.java, String::class.java, Long::class.javaObjectType, String::class.java,
                    RemoteFileReceipt::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER!!,
                )
            RemoteFileResponse::class.java
                .getDeclaredConstructor(*types)
                .also { cachedConstructor = it }
        }

        // Each parameter whose mask bit is still set receives its declared default of null instead
        // of the local value; file_id is checked first because it has no default.
        return constructor.newInstance(
            fileID ?: throw Util.missingProperty("fileID", "file_id", reader),
            uploadURL,
            uploadHeaders,
            status,
            filename,
            mimeType,
            sizeBytes,
            expiresAt,
            preparation,
            constructorInvokeMask,
            /* DefaultConstructorMarker */ null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: RemoteFileResponse?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written, including ones whose value is null; whether those nulls appear in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("file_id")
        fileIDAdapter.toJson(writer, value.fileID)
        writer.name("upload_url")
        stringAdapter.toJson(writer, value.uploadURL)
        writer.name("upload_headers")
        uploadHeadersAdapter.toJson(writer, value.uploadHeaders)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("filename")
        stringAdapter.toJson(writer, value.filename)
        writer.name("mime_type")
        stringAdapter.toJson(writer, value.mimeType)
        writer.name("size_bytes")
        sizeBytesAdapter.toJson(writer, value.sizeBytes)
        writer.name("expires_at")
        stringAdapter.toJson(writer, value.expiresAt)
        writer.name("preparation")
        preparationAdapter.toJson(writer, value.preparation)
        writer.endObject()
    }
}
