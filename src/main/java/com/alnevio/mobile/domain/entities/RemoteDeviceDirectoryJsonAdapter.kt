/*
 * Reads and writes RemoteDeviceDirectory as a JSON object with the keys devices and
 * includesLegacyDirectory. The list goes to a RemoteDevice list adapter from the same Moshi
 * instance, and the flag goes to a primitive boolean adapter. Reading matches names through a
 * prebuilt options table and throws if either key is missing or null, while unknown keys are
 * skipped.
 */
package com.alnevio.mobile.domain.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RemoteDeviceDirectoryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoteDeviceDirectory>() {
  /**
   * This order fixes the indices selectName returns: 0 for devices and 1 for the flag.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "devices",
      "includesLegacyDirectory",
  )

  private val devicesAdapter: JsonAdapter<List<RemoteDevice>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RemoteDevice::class.java), emptySet(), "devices")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "includesLegacyDirectory")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): RemoteDeviceDirectory {
      var devices: List<RemoteDevice>? = null
      var includesLegacyDirectory: Boolean? = null
      reader.beginObject()
      while (reader.hasNext()) {
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        when (reader.selectName(options)) {
          0 -> devices = devicesAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("devices", "devices", reader)

          1 -> includesLegacyDirectory = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("includesLegacyDirectory", "includesLegacyDirectory", reader)

          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      // The required-key checks run only after the whole object is consumed, so a missing key is
      // reported at the object's end.
      reader.endObject()
      return RemoteDeviceDirectory(
              devices = devices ?: throw Util.missingProperty("devices", "devices", reader),
              includesLegacyDirectory = includesLegacyDirectory ?:
                  throw Util.missingProperty("includesLegacyDirectory", "includesLegacyDirectory", reader),
      )
  }

  override fun toJson(writer: JsonWriter, value: RemoteDeviceDirectory?) {
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Both keys are always written, in the same order the reader lists them, using the camelCase
      // flag name with no snake_case mapping.
      writer.beginObject()
      writer.name("devices")
      devicesAdapter.toJson(writer, value.devices)

      writer.name("includesLegacyDirectory")
      booleanAdapter.toJson(writer, value.includesLegacyDirectory)

      writer.endObject()
  }

  override fun toString(): String =
      buildString(43) {
          append("GeneratedJsonAdapter(").append("RemoteDeviceDirectory").append(')')
      }
}
