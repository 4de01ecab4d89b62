/*
 * Converts ArtifactDownloadURLResponse to and from JSON, sending all four string fields through
 * one shared string adapter. fromJson reads the object once, records each known key it sees in a
 * bit mask, and skips unknown keys. If every key appeared, it calls the primary constructor.
 * Otherwise it passes the mask to the Kotlin defaults constructor, which is found by reflection
 * and cached. toJson writes the four keys in a fixed order and throws on a null value.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2
import java.lang.reflect.Constructor

class ArtifactDownloadURLResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArtifactDownloadURLResponse>() {
    /**
     * This is filled on the first use of the defaults path. Threads that race may each look it up,
     * and the last one to store its result wins.
     */
    @Volatile
    private var constructor: Constructor<ArtifactDownloadURLResponse>? = null

  /**
   * The key order here sets the index that selectName returns, and the when branches below depend
   * on those indexes.
   */
  private val options: JsonReader.Options =
        JsonReader.Options.of(
            "download_url", "presigned_url", "presign_url", "download_expires_at"
    )

  private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "downloadUrl")

  override fun fromJson(reader: JsonReader): ArtifactDownloadURLResponse {
        reader.beginObject()

        var downloadUrl: String? = null
        var presignedUrl: String? = null
        var presignUrl: String? = null
        var downloadExpiresAt: String? = null
        // Each property read clears its bit; bits still set fall back to the constructor defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    downloadUrl = this.stringAdapter.fromJson(reader)
                    // Bit 0 is downloadUrl, bit 1 presignedUrl, bit 2 presignUrl and bit 3
                    // downloadExpiresAt. An explicit JSON null still clears the bit and stores
                    // null.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    presignedUrl = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    presignUrl = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    downloadExpiresAt = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // This is true only when all four low bits were cleared. For example, reading just
        // download_url and presign_url leaves mask0 as 5.inv(), so the reflective path runs with
        // bits 1 and 3 still set.
        if (mask0 == 15.inv()) {
            return ArtifactDownloadURLResponse(
                downloadUrl = downloadUrl,
                presignedUrl = presignedUrl,
                presignUrl = presignUrl,
                downloadExpiresAt = downloadExpiresAt,
            )
        }
        // The Kotlin defaults constructor takes the four values, then the mask, then a marker
        // argument that is passed as null.
        val localConstructor = this.constructor ?: ArtifactDownloadURLResponse::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructor = it }

    return localConstructor.newInstance(
      downloadUrl,
      presignedUrl,
      presignUrl,
      downloadExpiresAt,
      mask0,
      null
    )
    }

  override fun toJson(writer: JsonWriter, value: ArtifactDownloadURLResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("download_url")
        this.stringAdapter.toJson(writer, value.downloadUrl)
        writer.name("presigned_url")
        this.stringAdapter.toJson(writer, value.presignedUrl)
        writer.name("presign_url")
        this.stringAdapter.toJson(writer, value.presignUrl)
        writer.name("download_expires_at")
        this.stringAdapter.toJson(writer, value.downloadExpiresAt)
        writer.endObject()
    }

  override fun toString(): String = TextUtils2.newBuilderWith(49, "GeneratedJsonAdapter(ArtifactDownloadURLResponse)", "toString(...)")
}
