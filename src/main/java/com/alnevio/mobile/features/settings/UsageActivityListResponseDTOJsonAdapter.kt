/*
 * Converts a JSON object with the keys code, msg, data and activities to and from
 * UsageActivityListResponseDTO with Moshi. fromJson hands each known key to its delegate adapter
 * and records the keys it saw in a bit mask. That mask picks between the plain constructor and a
 * cached reflective one, and toJson writes all four keys in a fixed order.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UsageActivityListResponseDTOJsonAdapter(moshi: Moshi) :
  JsonAdapter<UsageActivityListResponseDTO>() {
  /**
   * selectName returns the index in this list, so the order must match the when branches in
   * fromJson; the message property is read from and written to the key msg.
   */
  private val options: Options = Options.of("code", "msg", "data", "activities")

  private val codeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "code")

  private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val dataAdapter: JsonAdapter<UsageActivityListDataDTO?> =
      moshi.adapter(UsageActivityListDataDTO::class.java, emptySet(), "data")

  private val activitiesAdapter: JsonAdapter<List<UsageActivityDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UsageActivityDTO::class.java),
      emptySet(), "activities")

  @Volatile
  private var constructorCache: Constructor<UsageActivityListResponseDTO>? = null

  override fun fromJson(reader: JsonReader): UsageActivityListResponseDTO? {
    var code: Int? = null
    var message: String? = null
    var data: UsageActivityListDataDTO? = null
    var activities: List<UsageActivityDTO>? = null
    // Starts with all bits set, and each known key clears its own bit. A key present with a JSON
    // null still clears its bit, so null is passed rather than the default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means a key outside options that selectName left unread, hence skipName before
      // skipValue.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          code = codeAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFE.toInt()
        }
        1 -> {
          message = messageAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFD.toInt()
        }
        2 -> {
          data = dataAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFB.toInt()
        }
        3 -> {
          activities = activitiesAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFF7.toInt()
        }
      }
    }
    reader.endObject()
    // Example: if only code and data are seen, -1 & ~1 & ~4 = 0xFFFFFFFA, which is not 0xFFFFFFF0,
    // so the else branch runs.
    return if (mask == 0xFFFFFFF0.toInt()) {
      // All parameters present
      UsageActivityListResponseDTO(
        code = code,
        message = message,
        data = data,
        activities = activities
      )
    }
    else {
      // This is the Kotlin default-arguments constructor: each parameter whose mask bit is still
      // set takes its declared default. It is looked up once and reused through constructorCache.
      val localConstructor: Constructor<UsageActivityListResponseDTO> = this.constructorCache ?:
          UsageActivityListResponseDTO::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, UsageActivityListDataDTO::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      localConstructor.newInstance(
          code,
          message,
          data,
          activities,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UsageActivityListResponseDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    codeAdapter.toJson(writer, value_.code)
    writer.name("msg")
    messageAdapter.toJson(writer, value_.message)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("activities")
    activitiesAdapter.toJson(writer, value_.activities)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("UsageActivityListResponseDTO").append(')')
    }
}
