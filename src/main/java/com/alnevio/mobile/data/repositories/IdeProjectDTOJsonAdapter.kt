/*
 * Converts IdeProjectDTO to and from JSON with Moshi. fromJson streams the object once, routes
 * each known key through one shared nullable string adapter and records which keys appeared in a
 * bit mask. The mask then picks either the plain constructor or a cached reflective
 * default-arguments constructor. toJson writes all three keys in a fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IdeProjectDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IdeProjectDTO>() {
    /**
     * Key order fixes the indices 0, 1 and 2 that fromJson's when matches.
     */
    private val options: Options = Options.of("path", "name", "workspace_id")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "path")

    /**
     * Looked up by reflection on first need and reused; Volatile makes a stored constructor
     * visible to other threads.
     */
    @Volatile
    private var cachedConstructor: Constructor<IdeProjectDTO>? = null

    override fun fromJson(reader: JsonReader): IdeProjectDTO {
        reader.beginObject()
        var path: String? = null
        var name: String? = null
        var workspaceId: String? = null
        // Starts with every bit set; reading path, name or workspace_id clears bit 0, 1 or 2, so a
        // set bit means the parameter takes its default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> { path = stringAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { name = stringAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { workspaceId = stringAdapter.fromJson(reader); mask = mask and 4.inv() }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, meaning all three keys were read. If only name was
        // read, the mask is -3, and the reflective path gives path and workspaceId their null
        // defaults.
        if (mask == -8) {
            return IdeProjectDTO(path, name, workspaceId)
        }
        var ctor = cachedConstructor
        if (ctor == null) {
            ctor = IdeProjectDTO::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            cachedConstructor = ctor
        }
        return ctor.newInstance(path, name, workspaceId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: IdeProjectDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("path")
        stringAdapter.toJson(writer, value_.path)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("workspace_id")
        stringAdapter.toJson(writer, value_.workspaceId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(IdeProjectDTO)"
}
