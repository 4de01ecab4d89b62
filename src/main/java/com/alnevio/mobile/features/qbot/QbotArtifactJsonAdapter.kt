/*
 * Converts QbotArtifact objects to and from JSON, reading twelve snake_case keys through five
 * delegate adapters, two of which handle the nested source and thumbnail objects. The first six
 * properties, resource_ref through state, must be present and non-null: unexpectedNull enforces
 * this while reading and missingProperty after the loop. Each of the remaining six clears one bit
 * of an int mask, bits 6 to 11, matching its constructor position. If all six were read, the
 * constructor is called directly. Otherwise a reflective lookup of Kotlin's synthetic defaults
 * constructor, cached in a volatile field, builds the object from the values plus the mask.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotArtifactJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotArtifact>() {
    /**
     * Positions in this list are the selectName results that fromJson's when branches match, and
     * they also equal the constructor parameter positions used as mask bit numbers, so all three
     * orders must stay aligned.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "resource_ref",
            "name",
            "size",
            "content_type",
            "delivered_at",
            "state",
            "unavailable_reason",
            "source",
            "url",
            "expires_at",
            "thumbnail",
            "file_id",
        )

    /**
     * Shared by ref, name, content_type, delivered_at and state; a null from it is rejected at
     * each call site.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "ref",
        )

    /**
     * Uses the primitive long type, matching the Long::class.javaPrimitiveType parameter in the
     * reflective constructor lookup.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "size",
        )

    /**
     * Shared by unavailable_reason, url, expires_at and file_id, all of which accept null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "unavailableReason",
        )

    /**
     * Reads the nested source object; fromJson still rejects a JSON null for it, even though
     * source has its own mask bit.
     */
    private val sourceAdapter: JsonAdapter<QbotArtifactSource> =
        moshi.adapter<QbotArtifactSource>(
            QbotArtifactSource::class.java,
            emptySet(),
            "source",
        )
    /**
     * Declared nullable, and the thumbnail branch stores whatever this adapter returns without a
     * null check.
     */
    private val thumbnailAdapter: JsonAdapter<QbotArtifactThumbnail?> =
        moshi.adapter(
            QbotArtifactThumbnail::class.java,
            emptySet(),
            "thumbnail",
        )

    /**
     * Filled on the first fromJson call that takes the reflective path; concurrent first calls may
     * each perform the lookup, and any one of the results works.
     */
    @Volatile
    private var constructorCache: Constructor<QbotArtifact>? = null

    /**
     * The capacity 34 equals the length of the fixed text.
     */
    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(QbotArtifact)") }

    override fun fromJson(reader: JsonReader): QbotArtifact {
        reader.beginObject()
        // All bits start set, and only bits 6 to 11 are ever cleared, one for each optional key
        // read.
        var mask = -1
        var ref: String? = null
        var name: String? = null
        var size: Long? = null
        var contentType: String? = null
        var deliveredAt: String? = null
        var state: String? = null
        var unavailableReason: String? = null
        var source: QbotArtifactSource? = null
        var url: String? = null
        var expiresAt: String? = null
        var thumbnail: QbotArtifactThumbnail? = null
        var fileId: String? = null
        while (reader.hasNext()) {
            when (
                reader.selectName(options)
            ) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Required properties clear no bit; a missing one is caught after the loop
                    // with missingProperty.
                    ref = stringAdapter.fromJson(reader)
                    if (ref == null) {
                        throw Util.unexpectedNull(
                            "ref",
                            "resource_ref",
                            reader,
                        )
                    }
                }

                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )
                    }
                }

                2 -> {
                    // Reads a primitive long; a null result is turned into unexpectedNull for the
                    // size key.
                    size = longAdapter.fromJson(reader)
                    if (size == null) {
                        throw Util.unexpectedNull(
                            "size",
                            "size",
                            reader,
                        )
                    }
                }

                3 -> {
                    contentType = stringAdapter.fromJson(reader)
                    if (contentType == null) {
                        throw Util.unexpectedNull(
                            "contentType",
                            "content_type",
                            reader,
                        )
                    }
                }

                4 -> {
                    deliveredAt = stringAdapter.fromJson(reader)
                    if (deliveredAt == null) {
                        throw Util.unexpectedNull(
                            "deliveredAt",
                            "delivered_at",
                            reader,
                        )
                    }
                }

                5 -> {
                    state = stringAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull(
                            "state",
                            "state",
                            reader,
                        )
                    }
                }

                6 -> {
                    unavailableReason = nullableStringAdapter.fromJson(reader)
                    // Clears bit 6 (0x40), the position of unavailableReason among the constructor
                    // parameters; an explicit JSON null still counts as supplied.
                    mask = mask and 0x0000_0040.inv()
                }

                7 -> {
                    source = sourceAdapter.fromJson(reader)
                    if (source == null) {
                        throw Util.unexpectedNull(
                            "source",
                            "source",
                            reader,
                        )
                    }
                    // Bit 7 is cleared only after the null check, which is what makes the later
                    // cast of source on the direct path hold.
                    mask = mask and 0x0000_0080.inv()
                }

                8 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0100.inv()
                }

                9 -> {
                    expiresAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0200.inv()
                }

                10 -> {
                    // A missing thumbnail and a JSON null both leave the local null, but only the
                    // JSON null clears bit 10, so a missing thumbnail gets the default value
                    // instead.
                    thumbnail = thumbnailAdapter.fromJson(reader)
                    mask = mask and 0x0000_0400.inv()
                }

                11 -> {
                    fileId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0800.inv()
                }
            }
        }
        reader.endObject()
        // 0x0fc0 covers bits 6-11, so equality means every optional key appeared. For example, a
        // body without file_id leaves bit 11 (0x800) set, so mask is 0x07c0.inv(), this test
        // fails, and the reflective path runs.
        if (mask == 0x0000_0fc0.inv()) {
            // Required properties are checked here with missingProperty because they carry no mask
            // bit; a key that never appeared leaves its local null.
            return QbotArtifact(
                ref = ref ?: throw Util.missingProperty(
                    "ref",
                    "resource_ref",
                    reader,
                ),
                name = name ?: throw Util.missingProperty(
                    "name",
                    "name",
                    reader,
                ),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                contentType = contentType ?: throw Util.missingProperty(
                    "contentType",
                    "content_type",
                    reader,
                ),
                deliveredAt = deliveredAt ?: throw Util.missingProperty(
                    "deliveredAt",
                    "delivered_at",
                    reader,
                ),
                state = state ?: throw Util.missingProperty(
                    "state",
                    "state",
                    reader,
                ),
                unavailableReason = unavailableReason,
                source = source as QbotArtifactSource,
                url = url,
                expiresAt = expiresAt,
                thumbnail = thumbnail,
                fileId = fileId,
            )
        } else {
            // Parameter types follow the twelve constructor parameters in order, then the int mask
            // and DefaultConstructorMarker of Kotlin's synthetic defaults constructor; size is
            // looked up as primitive long, so a boxed Long here would not match.
            @Suppress("LocalVariableName")
            val localCtor =
                constructorCache
                    ?: QbotArtifact::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        QbotArtifactSource::class.java,
                        String::class.java,
                        String::class.java,
                        QbotArtifactThumbnail::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).apply {
                        // Stores the constructor that was found, so later calls skip the
                        // reflection lookup.
                        constructorCache = this
                    }
            // Required values are checked before the call, so a missing one throws missingProperty
            // instead of being passed as null. Optional values that stayed null keep their set bit
            // and receive defaults from the synthetic constructor.
            val result =
                localCtor.newInstance(
                    ref ?: throw Util.missingProperty(
                        "ref",
                        "resource_ref",
                        reader,
                    ),
                    name ?: throw Util.missingProperty(
                        "name",
                        "name",
                        reader,
                    ),
                    size ?: throw Util.missingProperty("size", "size", reader),
                    contentType ?: throw Util.missingProperty(
                        "contentType",
                        "content_type",
                        reader,
                    ),
                    deliveredAt ?: throw Util.missingProperty(
                        "deliveredAt",
                        "delivered_at",
                        reader,
                    ),
                    state ?: throw Util.missingProperty(
                        "state",
                        "state",
                        reader,
                    ),
                    unavailableReason,
                    source,
                    url,
                    expiresAt,
                    thumbnail,
                    fileId,
                    mask,
                    null,
                )
            return result
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: QbotArtifact?,
    ) {
        // A null value_ is rejected before beginObject, so nothing is written to the writer on
        // this error.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes every key on each call, in options order, and hands the nested source and
        // thumbnail to their own adapters.
        writer.beginObject()
        writer.name("resource_ref")
        stringAdapter.toJson(writer, value_.ref)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("content_type")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("delivered_at")
        stringAdapter.toJson(writer, value_.deliveredAt)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("unavailable_reason")
        nullableStringAdapter.toJson(writer, value_.unavailableReason)
        writer.name("source")
        sourceAdapter.toJson(writer, value_.source)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("expires_at")
        nullableStringAdapter.toJson(writer, value_.expiresAt)
        writer.name("thumbnail")
        thumbnailAdapter.toJson(writer, value_.thumbnail)
        writer.name("file_id")
        nullableStringAdapter.toJson(writer, value_.fileId)
        writer.endObject()
    }
}
