/*
 * Converts ArtifactListResponse to and from JSON, passing the entries to a Moshi adapter for
 * List<Entry> and the flag to a boolean adapter. fromJson skips unknown keys, rejects explicit
 * nulls for either field, and tracks the keys it sees in a two-bit mask. With both keys present it
 * calls the primary constructor. Otherwise the cached reflective defaults constructor fills in an
 * empty list or false.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.startup2.TextUtils2
import java.lang.reflect.Constructor

class ArtifactListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArtifactListResponse>() {
    @Volatile
    private var constructor: Constructor<ArtifactListResponse>? = null

  private val options: JsonReader.Options =
        JsonReader.Options.of(
            "data", "has_more"
    )

  /**
   * This adapter is built from a parameterized List<Entry> type, so Moshi uses the Entry adapter
   * for each element.
   */
  private val entryListAdapter: JsonAdapter<List<ArtifactListResponse.Entry>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ArtifactListResponse.Entry::class.java), emptySet(), "data")

  private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasMore")

  override fun fromJson(reader: JsonReader): ArtifactListResponse {
        // Only a non-null read can replace this value, so hasMore is never null when it is passed
        // on.
        var hasMore: Boolean? = false
        reader.beginObject()

        var data: List<ArtifactListResponse.Entry>? = null
        // Each property read clears its bit; bits still set fall back to the constructor defaults.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for data throws here instead of falling back to the empty-list
                    // default.
                    data = this.entryListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data_", "data", reader
                    )
        mask0 = mask0 and 1.inv()
                }

                1 -> {
                    hasMore = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hasMore",
                        "has_more",
                        reader
                    )
        mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // Bit 0 is data and bit 1 is has_more. For example, {"has_more":true} leaves mask0 as
        // 2.inv(), so the constructor path runs. There data defaults to emptyList(), and the null
        // data argument is ignored.
        if (mask0 == 3.inv()) {
            return ArtifactListResponse(data as List<ArtifactListResponse.Entry>, hasMore!!)
        } else {
    @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructor ?: ArtifactListResponse::class.java.getDeclaredConstructor(
            List::class.java,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructor = it }

    return localConstructor.newInstance(
      data,
      hasMore,
      mask0,
      null
    )
        }
    }

  override fun toJson(writer: JsonWriter, value: ArtifactListResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.entryListAdapter.toJson(writer, value.data)
        writer.name("has_more")
        TextUtils2.writeBooleanField(value.hasMore, booleanAdapter, writer)
    }

  override fun toString(): String = TextUtils2.newBuilderWith(42, "GeneratedJsonAdapter(ArtifactListResponse)", "toString(...)")
}
