/*
 * Converts VoiceTaskModelContextDTO to and from a JSON object with the keys task_model and
 * task_model_revision. While reading, a bit mask records which keys were seen. When both keys were
 * seen, the DTO is built by its ordinary constructor. Otherwise it is built through the
 * default-argument constructor found by reflection, so missing keys take their declared defaults.
 * Writing emits both keys in fixed order.
 */
package com.alnevio.mobile.data.repositories

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [VoiceTaskModelContextDTO].
 */
public class VoiceTaskModelContextDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VoiceTaskModelContextDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("task_model",
      "task_model_revision")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "taskModel")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "taskModelRevision")

  /**
   * This is filled on the first read that lacks a key and reused afterwards. Two threads may both
   * look it up, and each stores an equivalent constructor.
   */
  @Volatile
  private var constructorCache: Constructor<VoiceTaskModelContextDTO>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("VoiceTaskModelContextDTO").append(')') }

  override fun fromJson(reader: JsonReader): VoiceTaskModelContextDTO {
    var taskModel: String? = null
    var taskModelRevision: Long? = null
    // It starts with every bit set. Bit 0 stands for taskModel and bit 1 for taskModelRevision,
    // and a set bit means that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          taskModel = stringAdapter.fromJson(reader)
          // Bit 0 is cleared even when the value was a JSON null, so an explicit null is passed as
          // it is instead of being defaulted.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          taskModelRevision = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // The mask is 0xfffffffc only when both bits are cleared. For example, JSON with only
    // task_model leaves 0xfffffffe, so the reflective path gives taskModelRevision its default of
    // null.
    if (mask0 == 0xfffffffc.toInt()) {
      // All defaulted parameters are present: use the primary constructor directly.
      return VoiceTaskModelContextDTO(
          taskModel = taskModel,
          taskModelRevision = taskModelRevision
      )
    }

    // Some defaulted properties are being skipped; fall back to reflective construction.
    val localConstructor: Constructor<VoiceTaskModelContextDTO> = this.constructorCache ?:
        VoiceTaskModelContextDTO::class.java.getDeclaredConstructor(String::class.java,
        Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorCache = it }
    return localConstructor.newInstance(
        taskModel,
        taskModelRevision,
        mask0,
     /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: VoiceTaskModelContextDTO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("task_model")
    stringAdapter.toJson(writer, value.taskModel)
    writer.name("task_model_revision")
    longAdapter.toJson(writer, value.taskModelRevision)
    writer.endObject()
  }
}
