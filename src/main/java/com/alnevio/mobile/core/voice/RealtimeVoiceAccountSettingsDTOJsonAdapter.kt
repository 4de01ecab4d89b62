/*
 * Reads and writes RealtimeVoiceAccountSettingsDTO as a JSON object keyed by its property names.
 * fromJson records which of the three keys appeared in a bit mask. When all three appear, it calls
 * the ordinary constructor. Otherwise it reflectively calls Kotlin's defaults constructor with
 * that mask, so absent properties take their declared defaults. That constructor is looked up once
 * and cached in a volatile field shared by every call on this adapter.
 */
package com.alnevio.mobile.core.voice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RealtimeVoiceAccountSettingsDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RealtimeVoiceAccountSettingsDTO>() {
  /**
   * Stays null until an object missing some key is first read. Concurrent first reads may each
   * look it up; each stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<RealtimeVoiceAccountSettingsDTO>? = null

  /**
   * List positions are the indexes the when branches test: 0 is hasConsentedToVoiceprintStorage, 1
   * is isVoiceprintEnabled and 2 is voiceprintProfile.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hasConsentedToVoiceprintStorage", "isVoiceprintEnabled",
      "voiceprintProfile")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasConsentedToVoiceprintStorage")

  /**
   * Unlike the two booleans, its result is stored without a null check, matching the nullable
   * property.
   */
  private val voiceprintProfileAdapter: JsonAdapter<RealtimeVoiceVoiceprintProfileDTO?> =
      moshi.adapter(RealtimeVoiceVoiceprintProfileDTO::class.java, emptySet(),
      "voiceprintProfile")

  override fun fromJson(reader: JsonReader): RealtimeVoiceAccountSettingsDTO {
    // These starting values matter only when every key is present. For an absent key its mask bit
    // stays set, and the defaults constructor ignores the passed value.
    var hasConsentedToVoiceprintStorage: Boolean? = false
    var isVoiceprintEnabled: Boolean? = false
    var voiceprintProfile: RealtimeVoiceVoiceprintProfileDTO? = null
    // Each property read clears its bit; bits still set select constructor defaults.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          hasConsentedToVoiceprintStorage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasConsentedToVoiceprintStorage",
              "hasConsentedToVoiceprintStorage", reader)
          // Bit 0 is hasConsentedToVoiceprintStorage, bit 1 is isVoiceprintEnabled and bit 2 is
          // voiceprintProfile, matching the constructor's parameter order.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          isVoiceprintEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVoiceprintEnabled",
              "isVoiceprintEnabled", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          voiceprintProfile = voiceprintProfileAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with the low three bits cleared, meaning all three keys were read. For example, an
    // object holding only isVoiceprintEnabled leaves the mask at -3 and takes the reflective path.
    if (mask0 == -8) {
      return RealtimeVoiceAccountSettingsDTO(
          hasConsentedToVoiceprintStorage = hasConsentedToVoiceprintStorage!!,
          isVoiceprintEnabled = isVoiceprintEnabled!!,
          voiceprintProfile = voiceprintProfile
      )
    }
    // Some properties were absent: use the synthetic defaults constructor.
    val localConstructor: Constructor<RealtimeVoiceAccountSettingsDTO> = this.constructorRef ?:
        RealtimeVoiceAccountSettingsDTO::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, RealtimeVoiceVoiceprintProfileDTO::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // After the three properties come the mask, where a set bit selects the default, and null for
    // the marker parameter. The order must match the getDeclaredConstructor lookup, or the call
    // fails at runtime.
    return localConstructor.newInstance(
        hasConsentedToVoiceprintStorage,
        isVoiceprintEnabled,
        voiceprintProfile,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: RealtimeVoiceAccountSettingsDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every key is written on each call, so reading this output back takes the all-present
    // constructor path.
    writer.beginObject()
    writer.name("hasConsentedToVoiceprintStorage")
    booleanAdapter.toJson(writer, value.hasConsentedToVoiceprintStorage)
    writer.name("isVoiceprintEnabled")
    booleanAdapter.toJson(writer, value.isVoiceprintEnabled)
    writer.name("voiceprintProfile")
    voiceprintProfileAdapter.toJson(writer, value.voiceprintProfile)
    writer.endObject()
  }

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("RealtimeVoiceAccountSettingsDTO").append(')')
  }
}
