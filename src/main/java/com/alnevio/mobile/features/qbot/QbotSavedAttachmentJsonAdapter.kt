/*
 * Converts a QbotSavedAttachment to and from a JSON object through Moshi. fromJson matches each
 * key against the options table, reads its value with a delegate adapter for that field's type,
 * and clears one mask bit for each defaulted field it sees. The final mask then picks either the
 * plain constructor or the reflective constructor that fills in defaults. toJson writes the fields
 * back in declaration order through the same delegates, and the cached reflective constructor is
 * the only state kept between calls.
 */
package com.alnevio.mobile.features.qbot

import app.audit.AuditTextUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.startup2.TextUtils2

class QbotSavedAttachmentJsonAdapter(moshi: Moshi) : JsonAdapter<QbotSavedAttachment>() {
    /**
     * Key order fixes the indices selectName returns and the when branches test, so a key that is
     * added or moved needs a matching branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "uri",
            "uploadKey",
            "path",
            "name",
            "mediaType",
            "image",
            "file",
            "thumbnail",
        )

    /**
     * One String adapter serves the non-null text fields id, uri, uploadKey, name and mediaType,
     * and each of their branches turns a JSON null into an error.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val pathAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "path")

    private val imageAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "image")

    private val fileAdapter: JsonAdapter<QbotFile?> = moshi.adapter(QbotFile::class.java, emptySet(), "file")

    private val thumbnailAdapter: JsonAdapter<QbotArtifactThumbnail?> =
        moshi.adapter(QbotArtifactThumbnail::class.java, emptySet(), "thumbnail")

    /**
     * This is set on the first read that leaves out a defaulted field and is volatile so other
     * threads see it; a race only repeats the same lookup.
     */
    @Volatile
    private var constructorCache: Constructor<QbotSavedAttachment>? = null

    override fun fromJson(reader: JsonReader): QbotSavedAttachment {
        // false is only a placeholder: if image is absent, its mask bit stays set and the
        // constructor uses the declared default instead.
        var image: Boolean? = false
        reader.beginObject()
        var id: String? = null
        var uri: String? = null
        var uploadKey: String? = null
        var path: String? = null
        var name: String? = null
        var mediaType: String? = null
        var file: QbotFile? = null
        var thumbnail: QbotArtifactThumbnail? = null
        // All bits start set. Bits 3 to 8 stand for path, name, mediaType, image, file and
        // thumbnail, and each is cleared when its key is read; the required id, uri and uploadKey
        // use no bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are dropped with their values, so extra fields don't
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )

                // uri and uploadKey are required: an explicit null throws here, and absence throws
                // after the loop.
                1 ->
                    uri = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uri",
                        "uri",
                        reader,
                    )

                2 ->
                    uploadKey = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uploadKey",
                        "uploadKey",
                        reader,
                    )

                3 -> {
                    // path is nullable, so an explicit null is accepted and still counts as
                    // present: it clears the bit and overrides any default.
                    path = pathAdapter.fromJson(reader)
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    name = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader,
                    )
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    mediaType = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mediaType",
                        "mediaType",
                        reader,
                    )
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    image = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "image",
                        "image",
                        reader,
                    )
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    file = fileAdapter.fromJson(reader)
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    thumbnail = thumbnailAdapter.fromJson(reader)
                    // $mask was inverted, so `and` is required, even though it's counter-intuitive
                    mask = mask and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // Every defaulted parameter was read, so the primary constructor can be used directly
        if (mask == 0xfffffe07.toInt()) {
            // The casts on name, mediaType and image hold because each of their branches throws on
            // null before it clears its bit.
            return QbotSavedAttachment(
                id ?: throw Util.missingProperty("id", "id", reader),
                uri ?: throw Util.missingProperty("uri", "uri", reader),
                uploadKey ?: throw Util.missingProperty(
                    "uploadKey",
                    "uploadKey",
                    reader,
                ),
                path,
                name as String,
                mediaType as String,
                image as Boolean,
                file,
                thumbnail,
            )
        } else {
            // This is the synthetic constructor Kotlin emits for default arguments: after the nine
            // fields it takes the mask and a marker, and each set bit makes it use that
            // parameter's default.
            val localConstructor: Constructor<QbotSavedAttachment> =
                this.constructorCache ?: QbotSavedAttachment::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        QbotFile::class.java,
                        QbotArtifactThumbnail::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorCache = it }
            // Absent fields are passed as null or the false placeholder and their set bits bring
            // in the defaults, while a missing id, uri or uploadKey still throws.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                uri ?: throw Util.missingProperty("uri", "uri", reader),
                uploadKey ?: throw Util.missingProperty(
                    "uploadKey",
                    "uploadKey",
                    reader,
                ),
                path,
                name,
                mediaType,
                image,
                file,
                thumbnail,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: QbotSavedAttachment?,
    ) {
        // A null value is rejected instead of being written as JSON null; callers who want that
        // must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.name("uri")
        this.idAdapter.toJson(writer, value_.uri)
        writer.name("uploadKey")
        this.idAdapter.toJson(writer, value_.uploadKey)
        writer.name("path")
        this.pathAdapter.toJson(writer, value_.path)
        writer.name("name")
        this.idAdapter.toJson(writer, value_.name)
        writer.name("mediaType")
        this.idAdapter.toJson(writer, value_.mediaType)
        writer.name("image")
        // No writer.name call comes before the file value on the next line; the "file" key name
        // appears only as the last argument to this helper.
        AuditTextUtils.writeAuditFlag(value_.image, imageAdapter, writer, "file")
        this.fileAdapter.toJson(writer, value_.file)
        writer.name("thumbnail")
        this.thumbnailAdapter.toJson(writer, value_.thumbnail)
        writer.endObject()
    }

    /**
     * 41 is the length of the label text.
     */
    override fun toString(): String = TextUtils2.newBuilderWith(41, "GeneratedJsonAdapter(QbotSavedAttachment)", "toString(...)").toString()
}
