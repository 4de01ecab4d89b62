/*
 * Converts JSON to and from GitHubInstallationAccessStatusDTO, which has a single optional string.
 * fromJson records in a bitmask whether the key appeared. If it did, the primary constructor is
 * called directly; if not, a constructor that takes the mask is used so the Kotlin default
 * applies. That constructor is looked up by reflection and then cached in constructorRef.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.DEFAULT_CONSTRUCTOR_MARKER
import java.lang.reflect.Constructor

/**
 * ```
 * class GitHubInstallationAccessStatusDTOJsonAdapter : JsonAdapter<GitHubInstallationAccessStatusDTO>
 * ```
 * <p>
 * JSON adapter for [GitHubInstallationAccessStatusDTO].
 */
public class GitHubInstallationAccessStatusDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GitHubInstallationAccessStatusDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("installationAccessStatus")

    /**
     * The type is nullable, so a JSON null is stored as null instead of being rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "installationAccessStatus")

    @Volatile
    private var constructorRef: Constructor<GitHubInstallationAccessStatusDTO>? = null

    public override fun fromJson(reader: JsonReader): GitHubInstallationAccessStatusDTO {
        var installationAccessStatus: String? = null
        // Every bit starts set, and reading the key clears bit 0. A bit left set tells the
        // mask-taking constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    installationAccessStatus = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if the key was read, mask0 is -1 and 0xfffffffe, which equals 0xfffffffe, so
        // the direct path runs even when the value was null.
        if (mask0 == 0xfffffffe.toInt()) {
            return GitHubInstallationAccessStatusDTO(
                    installationAccessStatus = installationAccessStatus
                )
        }
        val localConstructor: Constructor<GitHubInstallationAccessStatusDTO> = this.constructorRef ?:
                GitHubInstallationAccessStatusDTO::class.java.getDeclaredConstructor(java.lang.String::class.java,
                Int::class.javaPrimitiveType, DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // When the key was absent, mask0 is -1, so bit 0 selects the default null. The trailing
        // null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
        return localConstructor.newInstance(installationAccessStatus, mask0, null)
    }

    public override fun toJson(writer: JsonWriter, `value`:
            GitHubInstallationAccessStatusDTO?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("installationAccessStatus")
        stringAdapter.toJson(writer, `value`.installationAccessStatus)
        writer.endObject()
    }

    public override fun toString(): String =
            "GeneratedJsonAdapter(GitHubInstallationAccessStatusDTO)".toString()
}
