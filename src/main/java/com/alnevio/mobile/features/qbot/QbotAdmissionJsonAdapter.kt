/*
 * Converts between QbotAdmission and a JSON object keyed input_id, wake_version and duplicate.
 * fromJson reads keys in any order, skips unknown ones and rejects explicit nulls. It also tracks
 * in a bit mask whether duplicate appeared. If duplicate appeared, the primary constructor is
 * called directly. Otherwise Kotlin's defaults constructor, looked up once by reflection and
 * cached in constructorRef, lets QbotAdmission supply its own duplicate value. toJson always
 * writes all three keys in that fixed order.
 */
package com.alnevio.mobile.features.qbot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class QbotAdmissionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QbotAdmission>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "input_id",
      "wake_version",
      "duplicate",
  )

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val wakeVersionAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "wakeVersion")

  private val duplicateAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
      "duplicate")

  /**
   * Volatile so a constructor cached by one thread is seen by others; two threads racing here only
   * repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<QbotAdmission>? = null

  override fun fromJson(reader: JsonReader): QbotAdmission {
    var id: String? = null
    var wakeVersion: Long? = null
    var duplicate: Boolean = false
    // All bits start set; bit 2 (value 4) stands for duplicate and is cleared once it is read,
    // e.g. -1 and 0xfffffffb gives 0xfffffffb.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader)
          if (id == null) {
            throw unexpectedNull("id", "input_id", reader)
          }
        }
        1 -> {
          wakeVersion = wakeVersionAdapter.fromJson(reader) ?: throw unexpectedNull("wakeVersion", "wake_version",
              reader)
        }
        2 -> {
          duplicate = duplicateAdapter.fromJson(reader) ?: throw unexpectedNull("duplicate", "duplicate", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when duplicate was present, since it is the sole tracked bit.
    if (mask0 == 0xfffffffb.toInt()) {
      // Every defaulted parameter was read, so the primary constructor is enough.
      if (id == null) {
        throw missingProperty("id", "input_id", reader)
      }
      if (wakeVersion == null) {
        throw missingProperty("wakeVersion", "wake_version", reader)
      }
      return QbotAdmission(id, wakeVersion, duplicate)
    }
    // The signature is the three fields plus the int mask and Kotlin's default-constructor marker.
    val localConstructor = constructorRef ?: QbotAdmission::class.java.getDeclaredConstructor(String::class.java,
        Long::class.java, Boolean::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      constructorRef = it
    }
    if (id == null) {
      throw missingProperty("id", "input_id", reader)
    }
    if (wakeVersion == null) {
      throw missingProperty("wakeVersion", "wake_version", reader)
    }
    // Bit 2 is still set here, so the constructor ignores the passed false and uses the class
    // default for duplicate; the marker argument is null.
    return localConstructor.newInstance(id, wakeVersion, duplicate, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: QbotAdmission?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("input_id")
    idAdapter.toJson(writer, value_.id)
    writer.name("wake_version")
    wakeVersionAdapter.toJson(writer, value_.wakeVersion)
    writer.name("duplicate")
    duplicateAdapter.toJson(writer, value_.duplicate)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("QbotAdmission").append(')') }
}
