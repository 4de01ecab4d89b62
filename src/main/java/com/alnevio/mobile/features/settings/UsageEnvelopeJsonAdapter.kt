/*
 * Reads and writes UsageEnvelope with Moshi, accepting each of its three values under both a
 * snake_case and a camelCase key. Three delegate adapters, one per value type, are shared across
 * the six keys. fromJson clears a mask bit for each key it sees. Unless all six keys appeared, it
 * builds the envelope through a cached reflective constructor, so fields that were never seen get
 * their declared null defaults. Choosing between the two spellings is left to UsageEnvelope, and
 * toJson writes all six keys.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.JsonReader.Options
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("ObjectLiteralToLambda", "LocalVariableName", "unused")
class UsageEnvelopeJsonAdapter(moshi: Moshi) : JsonAdapter<UsageEnvelope>() {
  /**
   * Indices 0 to 5 are the branch numbers in fromJson; the two spellings of one value sit at
   * adjacent indices and fill different fields.
   */
  private val options: Options = Options.of("display_mode", "displayMode", "alnevio_usage",
      "alnevioUsage", "enterprise_usage", "enterpriseUsage")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "displayModeSnake")

  private val meUsageResponseAdapter: JsonAdapter<MeUsageResponse?> =
      moshi.adapter(MeUsageResponse::class.java, emptySet(), "alnevioUsageSnake")

  private val enterpriseUsagePayloadAdapter: JsonAdapter<EnterpriseUsagePayload?> =
      moshi.adapter(EnterpriseUsagePayload::class.java, emptySet(), "enterpriseUsageSnake")

  @Volatile
  private var constructorCache: Constructor<UsageEnvelope>? = null

  override fun fromJson(reader: JsonReader): UsageEnvelope? {
    var displayModeSnake: String? = null
    var displayModeCamel: String? = null
    var alnevioUsageSnake: MeUsageResponse? = null
    var alnevioUsageCamel: MeUsageResponse? = null
    var enterpriseUsageSnake: EnterpriseUsagePayload? = null
    var enterpriseUsageCamel: EnterpriseUsagePayload? = null
    // Bit i stands for option i. Example: a body with only display_mode and alnevio_usage clears
    // bits 0 and 2, leaving 0xFFFFFFFA.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means an unlisted key that selectName did not consume, so both the name and its value
      // are skipped.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          displayModeSnake = stringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFE.toInt()
        }
        1 -> {
          displayModeCamel = stringAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFD.toInt()
        }
        2 -> {
          alnevioUsageSnake = meUsageResponseAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFFB.toInt()
        }
        3 -> {
          alnevioUsageCamel = meUsageResponseAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFF7.toInt()
        }
        4 -> {
          enterpriseUsageSnake = enterpriseUsagePayloadAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFEF.toInt()
        }
        5 -> {
          enterpriseUsageCamel = enterpriseUsagePayloadAdapter.fromJson(reader)
          mask = mask and 0xFFFFFFDF.toInt()
        }
      }
    }
    reader.endObject()
    // The low six bits are all clear only when every key appeared, even if some of them held JSON
    // null.
    return if (mask == 0xFFFFFFC0.toInt()) {
      // All parameters present
      UsageEnvelope(
        displayModeSnake = displayModeSnake,
        displayModeCamel = displayModeCamel,
        alnevioUsageSnake = alnevioUsageSnake,
        alnevioUsageCamel = alnevioUsageCamel,
        enterpriseUsageSnake = enterpriseUsageSnake,
        enterpriseUsageCamel = enterpriseUsageCamel
      )
    }
    else {
      // For the example mask 0xFFFFFFFA, bits 1, 3, 4 and 5 are still set, so displayModeCamel,
      // alnevioUsageCamel and both enterprise fields take their null defaults.
      val localConstructor: Constructor<UsageEnvelope> = this.constructorCache ?:
          UsageEnvelope::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          MeUsageResponse::class.java, MeUsageResponse::class.java,
          EnterpriseUsagePayload::class.java, EnterpriseUsagePayload::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      localConstructor.newInstance(
          displayModeSnake,
          displayModeCamel,
          alnevioUsageSnake,
          alnevioUsageCamel,
          enterpriseUsageSnake,
          enterpriseUsageCamel,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: UsageEnvelope?) {
    // A null envelope is refused here; wrapping this adapter with nullSafe writes JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both spellings of each value are written, so output read back holds one value under two
    // keys; normalizedDisplayMode and resolveMode take the snake_case copy first.
    writer.beginObject()
    writer.name("display_mode")
    stringAdapter.toJson(writer, value_.displayModeSnake)
    writer.name("displayMode")
    stringAdapter.toJson(writer, value_.displayModeCamel)
    writer.name("alnevio_usage")
    meUsageResponseAdapter.toJson(writer, value_.alnevioUsageSnake)
    writer.name("alnevioUsage")
    meUsageResponseAdapter.toJson(writer, value_.alnevioUsageCamel)
    writer.name("enterprise_usage")
    enterpriseUsagePayloadAdapter.toJson(writer, value_.enterpriseUsageSnake)
    writer.name("enterpriseUsage")
    enterpriseUsagePayloadAdapter.toJson(writer, value_.enterpriseUsageCamel)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("UsageEnvelope").append(')')
    }
}
