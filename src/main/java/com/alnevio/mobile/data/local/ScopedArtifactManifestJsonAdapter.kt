/*
 * Reads and writes ScopedArtifactManifest as an object with one key, entries, whose array is
 * handled element by element by the adapter Moshi resolves for ScopedArtifactEntry. fromJson
 * records in a one-bit mask whether the key appeared. When it is missing, the manifest is built
 * through the cached synthetic constructor so that the empty-list default applies.
 */
package com.alnevio.mobile.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScopedArtifactManifestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScopedArtifactManifest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("entries")

    /**
     * Built once per adapter; an exception from any element stops parsing of the whole manifest.
     */
    private val typedListAdapter: JsonAdapter<List<ScopedArtifactEntry>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ScopedArtifactEntry::class.java),
        emptySet(),
        "entries"
    )

    @Volatile
    private var constructorRef: Constructor<ScopedArtifactManifest>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(ScopedArtifactManifest)"
    }

    override fun fromJson(reader: JsonReader): ScopedArtifactManifest {
        reader.beginObject()

        var entries: List<ScopedArtifactEntry>? = null
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit "entries": null throws rather than falling back to the empty
                    // default. The mask -2 clears bit 0, which belongs to the only parameter.
                    entries = typedListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("entries", "entries", reader)
                    mask = -2
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return if (mask == -2) {
            ScopedArtifactManifest(entries = entries as List<ScopedArtifactEntry>)
        } else {
            // "entries" was absent, so the synthetic constructor supplies the default
            val constructor = constructorRef
                ?: ScopedArtifactManifest::class.java.getDeclaredConstructor(
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Here entries is still null and bit 0 is still set, so the synthetic constructor
            // ignores the null argument and uses emptyList(); for example, {} yields a manifest
            // with zero entries.
            constructor.newInstance(entries, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ScopedArtifactManifest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("entries")
        typedListAdapter.toJson(writer, value.entries)
        writer.endObject()
    }
}
