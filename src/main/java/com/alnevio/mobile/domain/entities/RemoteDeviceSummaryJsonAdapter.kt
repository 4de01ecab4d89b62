/*
 * Reads and writes RemoteDeviceSummary JSON where effective_icon and revision may be absent, so
 * the data class defaults apply. fromJson notes in a bit mask which of those keys appeared. If
 * both did, it calls the normal constructor; otherwise it calls Kotlin's defaults constructor by
 * reflection, passing the mask. toJson always writes all four keys.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class RemoteDeviceSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteDeviceSummary>() {
    private val fieldOptions: JsonReader.Options = JsonReader.Options.of("id", "display_name", "effective_icon", "revision")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(), "revision")

    @Volatile private var constructorRef: Constructor<RemoteDeviceSummary>? = null

    override fun fromJson(reader: JsonReader): RemoteDeviceSummary {
        reader.beginObject()
        // All bits start set; reading effective_icon clears bit value 4 and reading revision
        // clears 8, matching parameter positions 2 and 3.
        var mask = -1
        var id: String? = null
        var displayName: String? = null
        var effectiveIcon: String? = null
        // Only a placeholder; if revision is absent its bit stays set and the default 1 is used
        // instead.
        var revision = 0L
        while (reader.hasNext()) {
            when (reader.selectName(fieldOptions)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName", "display_name", reader)
                2 -> { effectiveIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("effectiveIcon", "effective_icon", reader); mask = mask and 4.inv() }
                3 -> { revision = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("revision", "revision", reader); mask = mask and 8.inv() }
            }
        }
        reader.endObject()
        // -1 with 4 and 8 cleared is -13, meaning both optional keys were present. With only
        // revision present the mask is -9, so the reflective path gives effectiveIcon "computer".
        if (mask == -13) {
            return RemoteDeviceSummary(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
                effectiveIcon = effectiveIcon as String,
                revision = revision,
            )
        }
        // The types must be the four fields, then the Int mask and DefaultConstructorMarker; the
        // trailing null passed below fills the marker slot.
        val ctor = constructorRef ?: RemoteDeviceSummary::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, java.lang.Long.TYPE, Integer.TYPE,
            DefaultConstructorMarker::class.java,
        ).also { constructorRef = it }
        return ctor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
            effectiveIcon, revision, mask, null,
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteDeviceSummary?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value.id)
        writer.name("display_name"); stringAdapter.toJson(writer, value.displayName)
        writer.name("effective_icon"); stringAdapter.toJson(writer, value.effectiveIcon)
        writer.name("revision"); longAdapter.toJson(writer, value.revision)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RemoteDeviceSummary)"
}
