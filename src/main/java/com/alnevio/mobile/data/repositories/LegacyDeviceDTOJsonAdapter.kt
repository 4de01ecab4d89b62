/*
 * Reads and writes LegacyDeviceDTO as a snake_case JSON object with five required keys. fromJson
 * scans the keys once, decodes each through a type-specific adapter built in the constructor and
 * holds the values in nullable locals. After endObject it checks that every key was present. The
 * data class declares no defaults, so there is no mask and no reflective constructor path: each
 * field is either supplied or the read fails. toJson writes the five keys back in the same order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util
import com.alnevio.mobile.domain.entities.RemoteDeviceProduct

class LegacyDeviceDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegacyDeviceDTO>() {
    /**
     * The index in this list is the case number in fromJson's when, so renaming or reordering a
     * key must update both.
     */
    private val options: Options = Options.of(
        "hostname_key",
        "display_name",
        "products",
        "mobile_visibility_overrides",
        "revision"
    )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "hostnameKey")
    private val productsAdapter: JsonAdapter<List<RemoteDeviceProduct>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RemoteDeviceProduct::class.java), emptySet(), "products")
    /**
     * Map values use the boxed Boolean type because generic type arguments cannot be primitive.
     */
    private val overridesAdapter: JsonAdapter<Map<String, Boolean>> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, Boolean::class.javaObjectType),
            emptySet(),
            "overrides"
        )
    private val revisionAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "revision")

    override fun fromJson(reader: JsonReader): LegacyDeviceDTO {
        reader.beginObject()
        var hostnameKey: String? = null
        var displayName: String? = null
        var products: List<RemoteDeviceProduct>? = null
        var overrides: Map<String, Boolean>? = null
        var revision: Long? = null

        // Unknown keys are skipped along with their values, and a repeated key overwrites the
        // earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails at once through unexpectedNull, which names both the
                // Kotlin property and the JSON key.
                0 -> hostnameKey = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hostnameKey", "hostname_key", reader)
                1 -> displayName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("displayName", "display_name", reader)
                2 -> products = productsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("products", "products", reader)
                3 -> overrides = overridesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("overrides", "mobile_visibility_overrides", reader)
                4 -> revision = revisionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("revision", "revision", reader)
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null, which becomes a missingProperty error.
        // The first absent field in constructor order is the one reported.
        return LegacyDeviceDTO(
            hostnameKey = hostnameKey ?: throw Util.missingProperty("hostnameKey", "hostname_key", reader),
            displayName = displayName ?: throw Util.missingProperty("displayName", "display_name", reader),
            products = products ?: throw Util.missingProperty("products", "products", reader),
            overrides = overrides ?: throw Util.missingProperty("overrides", "mobile_visibility_overrides", reader),
            revision = revision ?: throw Util.missingProperty("revision", "revision", reader)
        )
    }

    /**
     * Accepts only non-null values; callers that need null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: LegacyDeviceDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hostname_key")
        stringAdapter.toJson(writer, value_.hostnameKey)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("products")
        productsAdapter.toJson(writer, value_.products)
        writer.name("mobile_visibility_overrides")
        overridesAdapter.toJson(writer, value_.overrides)
        writer.name("revision")
        revisionAdapter.toJson(writer, value_.revision)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LegacyDeviceDTO)"
}
