/*
 * Converts QbotArtifactDetail objects to and from JSON objects with snake_case keys. Each incoming
 * key is matched against a fixed option list, and its value is read with one of three shared
 * delegate adapters. fromJson keeps one local per property plus an int mask, and bits 1 to 6 of
 * that mask record whether name, content_type, size, state, url and expires_at were read. When all
 * six bits are cleared, the constructor is called directly. Otherwise Kotlin's synthetic defaults
 * constructor is found by reflection, cached, and given the mask. toJson writes all seven keys in
 * a fixed order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QbotArtifactDetailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QbotArtifactDetail>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson are
     * keyed by those positions, so any reordering or insertion here must be matched there.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "resource_ref",
            "name",
            "content_type",
            "size",
            "state",
            "url",
            "expires_at",
        )

    /**
     * Shared by every non-null String property (ref, name, content_type, state); "ref" is only the
     * field name passed to Moshi.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "ref",
        )

    /**
     * Built for the boxed Long type, so a JSON null for size is read as null rather than rejected,
     * unlike the String properties.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "size",
        )

    /**
     * Used for url and expires_at, which may be null in both directions.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "url",
        )

    /**
     * Holds the reflective defaults constructor after the first lookup; volatile so a write by one
     * thread is seen by others, and a race only means the lookup runs more than once.
     */
    @Volatile
    private var constructorCache: Constructor<QbotArtifactDetail>? = null

    /**
     * The capacity 40 equals the length of the fixed text.
     */
    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(QbotArtifactDetail)") }

    override fun fromJson(reader: JsonReader): QbotArtifactDetail {
        reader.beginObject()
        // Starts with every bit set; clearing bit n records that constructor parameter n was
        // supplied, e.g. reading name clears 0x2.
        var mask = -1
        var ref: String? = null
        var name: String? = null
        var contentType: String? = null
        var size: Long? = null
        var state: String? = null
        var url: String? = null
        var expiresAt: String? = null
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
                    // ref clears no mask bit; its presence is enforced after the loop with
                    // missingProperty on both construction paths.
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
                    mask = mask and 0x0000_0002.inv()
                }

                2 -> {
                    contentType = stringAdapter.fromJson(reader)
                    if (contentType == null) {
                        throw Util.unexpectedNull(
                            "contentType",
                            "content_type",
                            reader,
                        )
                    }
                    mask = mask and 0x0000_0004.inv()
                }

                3 -> {
                    // No null check: an explicit JSON null still clears bit 0x8, so the
                    // constructor receives null rather than a default.
                    size = longAdapter.fromJson(reader) 
                    mask = mask and 0x0000_0008.inv()
                }

                4 -> {
                    state = stringAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull(
                            "state",
                            "state",
                            reader,
                        )
                    }
                    mask = mask and 0x0000_0010.inv()
                }

                5 -> {
                    // An explicit JSON null counts as supplied here too and clears bit 0x20.
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0020.inv()
                }

                6 -> {
                    expiresAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0040.inv()
                }
            }
        }
        reader.endObject()
        // The target has bits 1-6 clear and all other bits set, meaning all six tracked keys
        // appeared. For example, a body with only resource_ref and name leaves mask at 0x2.inv(),
        // which fails this test and takes the reflective path.
        if (mask == 0x0000_007e.inv()) {
            // These casts cannot fail here, because bits 1, 2 and 4 are cleared only after name,
            // contentType and state pass their null checks.
            @Suppress("UNCHECKED_CAST")
            return QbotArtifactDetail(
                ref = ref ?: throw Util.missingProperty(
                    "ref",
                    "resource_ref",
                    reader,
                ),
                name = name as String,
                contentType = contentType as String,
                size = size,
                state = state as String,
                url = url,
                expiresAt = expiresAt,
            )
        } else {
            // Reached when any tracked key was absent. The parameter list mirrors the seven
            // constructor types, followed by the int mask and the DefaultConstructorMarker that
            // Kotlin adds to its synthetic defaults constructor.
            @Suppress("LocalVariableName")
            val localCtor =
                constructorCache
                    ?: QbotArtifactDetail::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Long::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).apply {
                        constructorCache = this
                    }
            // Absent properties are passed as null with their bit still set, so the synthetic
            // constructor substitutes their default values; the trailing null fills the marker
            // slot.
            return localCtor.newInstance(
                ref ?: throw Util.missingProperty(
                    "ref",
                    "resource_ref",
                    reader,
                ),
                name,
                contentType,
                size,
                state,
                url,
                expiresAt,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: QbotArtifactDetail?,
    ) {
        // A null value_ is rejected before beginObject, so nothing reaches the writer on this
        // error.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written on each call, in the same order as the options list, and no key is
        // skipped when its property is null.
        writer.beginObject()
        writer.name("resource_ref")
        stringAdapter.toJson(writer, value_.ref)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("content_type")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("expires_at")
        nullableStringAdapter.toJson(writer, value_.expiresAt)
        writer.endObject()
    }
}
