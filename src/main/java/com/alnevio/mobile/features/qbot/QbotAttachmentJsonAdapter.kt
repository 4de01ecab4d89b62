/*
 * Maps QbotAttachment to and from JSON, handing each property to a Moshi adapter for its type,
 * including the nested thumbnail adapter. Absent keys fall back to the class defaults through a
 * mask and a cached reflective constructor. An explicit null is rejected for name, file_type and
 * source but accepted for size and thumbnail.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotAttachmentJsonAdapter(moshi: Moshi) : JsonAdapter<QbotAttachment>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "file_type", "size", "source", "thumbnail")
    /**
     * Shared by name and file_type. The null checks in fromJson ensure that neither may be a JSON
     * null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Uses the boxed Long so that a JSON null size stays null.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "size")
    private val mapAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(),
            "source")
    private val thumbnailAdapter: JsonAdapter<QbotArtifactThumbnail?> =
        moshi.adapter(QbotArtifactThumbnail::class.java, emptySet(), "thumbnail")

    // Synthetic constructor that fills in default values for properties absent from the JSON
    @Volatile
    private var constructorRef: Constructor<QbotAttachment>? = null

    override fun fromJson(reader: JsonReader): QbotAttachment {
        reader.beginObject()
        var name: String? = null
        var fileType: String? = null
        var size: Long? = null
        var source: Map<String, String>? = null
        var thumbnail: QbotArtifactThumbnail? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Throws, naming both the property and the JSON key, so a null name fails the
                    // whole read instead of becoming an empty string.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    fileType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fileType", "file_type", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    size = longAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    source = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    thumbnail = thumbnailAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 means all five keys were read. The casts below cannot meet null here, because the
        // non-null properties would already have thrown when read as null.
        if (mask0 == -32) {
            return QbotAttachment(
                name = name as String,
                fileType = fileType as String,
                size = size,
                source = source as Map<String, String>,
                thumbnail = thumbnail,
            )
        }
        // Missing keys leave their bits set. With only name and size present, mask0 is -1 & ~1 &
        // ~4 = -6, so fileType becomes empty, source an empty map and thumbnail null. Long is
        // looked up as the boxed type to match the nullable size parameter.
        val localConstructor: Constructor<QbotAttachment> = this.constructorRef
            ?: QbotAttachment::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Map::class.java,
                QbotArtifactThumbnail::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(name, fileType, size, source, thumbnail, mask0, null)
    }

    /**
     * A non-null attachment is written as all five keys in options order. Size and thumbnail are
     * passed to their adapters even when null.
     */
    override fun toJson(writer: JsonWriter, value: QbotAttachment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("file_type")
        stringAdapter.toJson(writer, value.fileType)
        writer.name("size")
        longAdapter.toJson(writer, value.size)
        writer.name("source")
        mapAdapter.toJson(writer, value.source)
        writer.name("thumbnail")
        thumbnailAdapter.toJson(writer, value.thumbnail)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(QbotAttachment)"
}
