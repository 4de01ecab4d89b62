/*
 * Converts AppVersionCheckResponse to and from JSON with Moshi. fromJson reads the object once,
 * matching each key to a property by its index in options and reading values through three
 * adapters, one per value type. For each property with a default that it reads, fromJson clears a
 * bit in mask. After the object closes, mask decides between the primary constructor and the
 * Kotlin defaults constructor, which is found by reflection and kept in cachedConstructor. toJson
 * writes every property in a fixed order.
 */
package com.alnevio.mobile.core.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AppVersionCheckResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AppVersionCheckResponse>() {
    /**
     * selectName in fromJson returns these positions as its case numbers, so reordering these
     * names changes which property each case fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "has_update",
        "force_update",
        "latest_version_code",
        "latest_version_name",
        "update_description",
        "download_url",
        "md5",
        "min_supported_version_code"
    )

    /**
     * Each adapter serves every property of its type; this one handles both hasUpdate and
     * forceUpdate.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "hasUpdate")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "latestVersionCode")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "latestVersionName")

    @Volatile
    private var cachedConstructor: Constructor<AppVersionCheckResponse>? = null

    override fun fromJson(reader: JsonReader): AppVersionCheckResponse {
        // These starting values reach only the defaults constructor, and only for properties whose
        // mask bit is still set, so they are replaced by the declared defaults.
        var latestVersionCode: Int? = 0
        var updateDescription: String? = null
        var downloadUrl: String? = null
        var md5: String? = null
        var forceUpdate: Boolean? = false
        var latestVersionName: String? = null
        // hasUpdate has no default, so no mask bit is ever cleared for it; if it is absent, that
        // is caught after the loop.
        var hasUpdate: Boolean? = null
        // Each bit cleared here marks a defaulted property that was present in the JSON
        var mask: Int = -1
        reader.beginObject()
        var minSupportedVersionCode: Int? = latestVersionCode
        while (reader.hasNext()) {
            // selectName returns the matching index into options, or -1 for a key not listed
            // there.
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and value of an unknown key are both skipped, so extra fields from
                    // the server are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws rather than falling back to a default, here and
                    // for every other key.
                    hasUpdate = booleanAdapter.fromJson(reader)
                    if (hasUpdate == null) {
                        throw Util.unexpectedNull("hasUpdate", "has_update", reader)
                    }
                }

                1 -> {
                    forceUpdate = booleanAdapter.fromJson(reader)
                    if (forceUpdate == null) {
                        throw Util.unexpectedNull("forceUpdate", "force_update", reader)
                    }
                    // forceUpdate is constructor parameter 1, so it clears bit value 2; each later
                    // case clears the next power of two. A repeated key overwrites the earlier
                    // value and clears the same bit again.
                    mask = mask and 2.inv()
                }

                2 -> {
                    latestVersionCode = intAdapter.fromJson(reader)
                    if (latestVersionCode == null) {
                        throw Util.unexpectedNull("latestVersionCode", "latest_version_code", reader)
                    }
                    mask = mask and 4.inv()
                }

                3 -> {
                    latestVersionName = stringAdapter.fromJson(reader)
                    if (latestVersionName == null) {
                        throw Util.unexpectedNull("latestVersionName", "latest_version_name", reader)
                    }
                    mask = mask and 8.inv()
                }

                4 -> {
                    updateDescription = stringAdapter.fromJson(reader)
                    if (updateDescription == null) {
                        throw Util.unexpectedNull("updateDescription", "update_description", reader)
                    }
                    mask = mask and 16.inv()
                }

                5 -> {
                    downloadUrl = stringAdapter.fromJson(reader)
                    if (downloadUrl == null) {
                        throw Util.unexpectedNull("downloadUrl", "download_url", reader)
                    }
                    mask = mask and 32.inv()
                }

                6 -> {
                    md5 = stringAdapter.fromJson(reader)
                    if (md5 == null) {
                        throw Util.unexpectedNull("md5", "md5", reader)
                    }
                    mask = mask and 64.inv()
                }

                7 -> {
                    minSupportedVersionCode = intAdapter.fromJson(reader)
                    if (minSupportedVersionCode == null) {
                        throw Util.unexpectedNull(
                            "minSupportedVersionCode",
                            "min_supported_version_code",
                            reader
                        )
                    }
                    mask = mask and 128.inv()
                }
            }
        }
        // mask starts at -1, with all bits set. Clearing bits 1 to 7 removes 254, which gives
        // -255, so the direct path runs only when all seven keys with defaults appeared. For
        // {"has_update":true,"md5":"x"}, mask becomes -65 and the defaults path runs.
        reader.endObject()
        // All defaulted properties were present: call the primary constructor directly
        if (mask == -255) {
            // Neither branch can supply a missing has_update, so both fail on it.
            if (hasUpdate == null) {
                throw Util.missingProperty("hasUpdate", "has_update", reader)
            }
            // These casts hold because each value was checked for null when it was read.
            return AppVersionCheckResponse(
                hasUpdate,
                forceUpdate as Boolean,
                latestVersionCode as Int,
                latestVersionName as String,
                updateDescription as String,
                downloadUrl as String,
                md5 as String,
                minSupportedVersionCode as Int
            )
        } else {
            // Otherwise use the synthetic defaults constructor with the mask
            val localConstructor: Constructor<AppVersionCheckResponse> =
                this.cachedConstructor ?: AppVersionCheckResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            if (hasUpdate == null) {
                throw Util.missingProperty("hasUpdate", "has_update", reader)
            }
            // The final null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(
                hasUpdate,
                forceUpdate,
                latestVersionCode,
                latestVersionName,
                updateDescription,
                downloadUrl,
                md5,
                minSupportedVersionCode,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AppVersionCheckResponse?) {
        // A null value is refused; nullSafe() wraps this adapter to write nulls.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are always written, defaults included.
        writer.beginObject()
        writer.name("has_update")
        this.booleanAdapter.toJson(writer, value.hasUpdate)
        writer.name("force_update")
        this.booleanAdapter.toJson(writer, value.forceUpdate)
        writer.name("latest_version_code")
        this.intAdapter.toJson(writer, value.latestVersionCode)
        writer.name("latest_version_name")
        this.stringAdapter.toJson(writer, value.latestVersionName)
        writer.name("update_description")
        this.stringAdapter.toJson(writer, value.updateDescription)
        writer.name("download_url")
        this.stringAdapter.toJson(writer, value.downloadUrl)
        writer.name("md5")
        this.stringAdapter.toJson(writer, value.md5)
        writer.name("min_supported_version_code")
        this.intAdapter.toJson(writer, value.minSupportedVersionCode)
        writer.endObject()
    }

    /**
     * 45 is the exact length of the returned text.
     */
    override fun toString(): String =
        StringBuilder(45).append("GeneratedJsonAdapter(AppVersionCheckResponse)").toString()
}
