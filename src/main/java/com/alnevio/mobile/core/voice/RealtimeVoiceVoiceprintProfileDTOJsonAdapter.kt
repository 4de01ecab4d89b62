/*
 * Converts RealtimeVoiceVoiceprintProfileDTO to and from a JSON object with six keys named after
 * its properties. Reading records each key it sees by clearing one bit of a mask. If all six keys
 * appear, the normal constructor runs. Otherwise Kotlin's defaults constructor fills the absent
 * properties from their declared defaults; it is found by reflection once and then cached. The
 * three Int properties share one adapter and the two Double lists share another. Writing emits all
 * six keys in declaration order.
 */
package com.alnevio.mobile.core.voice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RealtimeVoiceVoiceprintProfileDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RealtimeVoiceVoiceprintProfileDTO>() {
  /**
   * Shared by every call on this adapter, and null until an object missing some key is first read.
   * A concurrent first lookup just stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<RealtimeVoiceVoiceprintProfileDTO>? = null

  /**
   * List positions are the indexes the when branches below test, from 0 for version to 5 for
   * createdAt.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version", "sampleRate", "coefficientCount", "mean",
      "inverseStandardDeviation", "createdAt")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "version")

  /**
   * Built for List<Double> with boxed Double elements; both mean and inverseStandardDeviation are
   * decoded through it.
   */
  private val listAdapter: JsonAdapter<List<Double>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Double::class.javaObjectType), emptySet(), "mean")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "createdAt")

  override fun fromJson(reader: JsonReader): RealtimeVoiceVoiceprintProfileDTO {
    var version: Int? = 0
    var sampleRate: Int? = 0
    var coefficientCount: Int? = 0
    // The lists start null rather than empty. If a list key is absent, its mask bit stays set and
    // the defaults constructor substitutes emptyList(), so the null never reaches the object.
    var mean: List<Double>? = null
    var inverseStandardDeviation: List<Double>? = null
    var createdAt: Long? = 0L
    // Each property read clears its bit; bits still set select constructor defaults.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
          // Bits 0 to 5 follow the constructor order: version, sampleRate, coefficientCount, mean,
          // inverseStandardDeviation, createdAt. The defaults constructor reads the same bits.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          sampleRate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sampleRate",
              "sampleRate", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          coefficientCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coefficientCount",
              "coefficientCount", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // A JSON null list throws here. An empty JSON array is accepted and clears the bit like
          // any other value.
          mean = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mean", "mean",
              reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          inverseStandardDeviation = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inverseStandardDeviation",
              "inverseStandardDeviation", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "createdAt", reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -64 is -1 with the six low bits cleared, so every key was present. For example, reading
    // {"version":2} leaves the mask at -2 and goes to the reflective path, giving sampleRate 0 and
    // empty lists.
    if (mask0 == -64) {
      // The list casts hold here because reaching this branch means both list keys were read, and
      // a null list would already have thrown.
      return RealtimeVoiceVoiceprintProfileDTO(
          version = version!!,
          sampleRate = sampleRate!!,
          coefficientCount = coefficientCount!!,
          mean = mean as List<Double>,
          inverseStandardDeviation = inverseStandardDeviation as List<Double>,
          createdAt = createdAt!!
      )
    }
    // Some properties were absent: use the synthetic defaults constructor.
    val localConstructor: Constructor<RealtimeVoiceVoiceprintProfileDTO> = this.constructorRef ?:
        RealtimeVoiceVoiceprintProfileDTO::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, List::class.java,
        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Argument order must match the getDeclaredConstructor lookup: the six properties, then the
    // Int mask, then null for the marker. A mismatch surfaces only at runtime.
    return localConstructor.newInstance(
        version,
        sampleRate,
        coefficientCount,
        mean,
        inverseStandardDeviation,
        createdAt,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: RealtimeVoiceVoiceprintProfileDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // No property is left out on output, so a value written here reads back through the
    // all-present constructor path.
    writer.beginObject()
    writer.name("version")
    intAdapter.toJson(writer, value.version)
    writer.name("sampleRate")
    intAdapter.toJson(writer, value.sampleRate)
    writer.name("coefficientCount")
    intAdapter.toJson(writer, value.coefficientCount)
    writer.name("mean")
    listAdapter.toJson(writer, value.mean)
    writer.name("inverseStandardDeviation")
    listAdapter.toJson(writer, value.inverseStandardDeviation)
    writer.name("createdAt")
    longAdapter.toJson(writer, value.createdAt)
    writer.endObject()
  }

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("RealtimeVoiceVoiceprintProfileDTO").append(')')
  }
}
