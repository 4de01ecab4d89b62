/*
 * Maps AndroidCapabilityRequestDTO to and from a ten-key JSON object that mixes strings, an
 * integer sdk_int, an integer list schema_versions and two Boolean flags. Four adapters, one per
 * value type, are fetched from the Moshi instance at construction and shared across fields of that
 * type. fromJson fills a nullable local per key in whatever order the keys arrive and skips
 * unknown ones. It builds the DTO only after the object closes, throwing if any key was null or
 * absent. toJson emits all ten keys in declaration order and rejects a null DTO.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AndroidCapabilityRequestDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AndroidCapabilityRequestDTO>() {

    /**
     * Each position is the index selectName returns, from platform at 0 through vendor_protocol at
     * 9, matching the when branches. Inserting a name shifts every later index.
     */
    private val options = JsonReader.Options.of(
        "platform", "package_variant", "sdk_int", "os_version",
        "vendor", "schema_versions", "locale", "notifications_enabled",
        "vendor_local_ready", "vendor_protocol"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "platform"
    )
    /**
     * Int always has a primitive int class, so javaPrimitiveType is never null here and the !!
     * cannot fail.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet<Annotation>(), "sdkInt"
    )
    /**
     * The element type has to be the boxed Integer class, because type arguments of a
     * parameterized Java type cannot be primitive.
     */
    private val listIntegerAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet<Annotation>(), "schemaVersions"
    )
    /**
     * Shared by notifications_enabled and vendor_local_ready.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!, emptySet<Annotation>(), "notificationsEnabled"
    )

    override fun fromJson(reader: JsonReader): AndroidCapabilityRequestDTO {
        reader.beginObject()

        var platform: String? = null
        var packageVariant: String? = null
        // Boxed Int? lets null mean the key has not been read yet, as distinct from a real 0.
        var sdkInt: Int? = null
        var osVersion: String? = null
        var vendor: String? = null
        var schemaVersions: List<Int>? = null
        var locale: String? = null
        var notificationsEnabled: Boolean? = null
        var vendorLocalReady: Boolean? = null
        var vendorProtocol: String? = null

        // Loops until the object has no more names, and each pass consumes exactly one name and
        // its value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }
                1 -> {
                    packageVariant = stringAdapter.fromJson(reader)
                    if (packageVariant == null) {
                        throw Util.unexpectedNull("packageVariant", "package_variant", reader)
                    }
                }
                2 -> {
                    sdkInt = intAdapter.fromJson(reader)
                    if (sdkInt == null) {
                        throw Util.unexpectedNull("sdkInt", "sdk_int", reader)
                    }
                }
                3 -> {
                    osVersion = stringAdapter.fromJson(reader)
                    if (osVersion == null) {
                        throw Util.unexpectedNull("osVersion", "os_version", reader)
                    }
                }
                4 -> {
                    vendor = stringAdapter.fromJson(reader)
                    if (vendor == null) {
                        throw Util.unexpectedNull("vendor", "vendor", reader)
                    }
                }
                // The whole array is decoded in one call, so [1, 2] becomes a two-element list.
                // Only a null in place of the array itself is rejected here.
                5 -> {
                    schemaVersions = listIntegerAdapter.fromJson(reader)
                    if (schemaVersions == null) {
                        throw Util.unexpectedNull("schemaVersions", "schema_versions", reader)
                    }
                }
                6 -> {
                    locale = stringAdapter.fromJson(reader)
                    if (locale == null) {
                        throw Util.unexpectedNull("locale", "locale", reader)
                    }
                }
                7 -> {
                    notificationsEnabled = booleanAdapter.fromJson(reader)
                    if (notificationsEnabled == null) {
                        throw Util.unexpectedNull("notificationsEnabled", "notifications_enabled", reader)
                    }
                }
                8 -> {
                    vendorLocalReady = booleanAdapter.fromJson(reader)
                    if (vendorLocalReady == null) {
                        throw Util.unexpectedNull("vendorLocalReady", "vendor_local_ready", reader)
                    }
                }
                9 -> {
                    vendorProtocol = stringAdapter.fromJson(reader)
                    if (vendorProtocol == null) {
                        throw Util.unexpectedNull("vendorProtocol", "vendor_protocol", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Each field is checked in constructor order once the object is closed. When several keys
        // are absent, the error names the first one, so platform is reported before sdk_int.
        return AndroidCapabilityRequestDTO(
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
            packageVariant = packageVariant ?: throw Util.missingProperty("packageVariant", "package_variant", reader),
            sdkInt = sdkInt ?: throw Util.missingProperty("sdkInt", "sdk_int", reader),
            osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
            vendor = vendor ?: throw Util.missingProperty("vendor", "vendor", reader),
            schemaVersions = schemaVersions ?: throw Util.missingProperty("schemaVersions", "schema_versions", reader),
            locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
            notificationsEnabled = notificationsEnabled
                ?: throw Util.missingProperty("notificationsEnabled", "notifications_enabled", reader),
            vendorLocalReady = vendorLocalReady
                ?: throw Util.missingProperty("vendorLocalReady", "vendor_local_ready", reader),
            vendorProtocol = vendorProtocol ?: throw Util.missingProperty("vendorProtocol", "vendor_protocol", reader)
        )
    }

    /**
     * Writing null throws, so a nullable slot needs this adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AndroidCapabilityRequestDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order, each value through the adapter for its type, so
        // the output always has all ten keys.
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("package_variant")
        stringAdapter.toJson(writer, value.packageVariant)
        writer.name("sdk_int")
        intAdapter.toJson(writer, value.sdkInt)
        writer.name("os_version")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("vendor")
        stringAdapter.toJson(writer, value.vendor)
        writer.name("schema_versions")
        // Delegates the whole list to listIntegerAdapter, which writes it as a JSON array.
        listIntegerAdapter.toJson(writer, value.schemaVersions)
        writer.name("locale")
        stringAdapter.toJson(writer, value.locale)
        writer.name("notifications_enabled")
        booleanAdapter.toJson(writer, value.notificationsEnabled)
        writer.name("vendor_local_ready")
        booleanAdapter.toJson(writer, value.vendorLocalReady)
        writer.name("vendor_protocol")
        stringAdapter.toJson(writer, value.vendorProtocol)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type.
     */
    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "AndroidCapabilityRequestDTO"
            + ")")
    }
}
